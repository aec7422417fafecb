/*
 * Builds a TV category screen and hands its widgets to a StarCategoryPresenter through an
 * anonymous MvLibCategoryView, whose callbacks open other activities, toggle hints and show or
 * hide the loading dialog. starList sits in a left column under a title, with a search keyboard, a
 * paged grid (categoryList), two hints and an initially hidden search button to its right. The
 * presenter's focus index is the shared selection: refreshTask writes it and loads that entry's
 * singers, CategoryItemView reads it for a dimmed highlight, and the down key scrolls starList
 * back to it. onCreate calls load on the presenter that initContent creates, so initContent must
 * have run first.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.impls.base.EmptyResultFragment;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.search.SearchActivity;
import com.ralnenix.karaoke.tv.ui.widget.InputWidget;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.impls.category.StarCategoryPresenter;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget.PagedGridView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.player.MvLibCategoryView;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;

public class MvLibCategoryFragment extends EmptyResultFragment<MvLibSongModel> implements SearchKeyboardView2.TextChangeListener {
    /**
     * Passed to the StarCategoryPresenter constructor in initContent, so it has to be set before
     * initContent runs; later changes do not reach the presenter.
     */
    public int categoryType = 0;
    private AdapterListView<MvLibCategoryModel> starList;

    private SearchKeyboardView2 mCreateScheduleSearchView;

    private InputWidget searchButton;

    private PagedGridView<MvLibCategoryModel> categoryList;

    // Clears the highlight of the previously selected star list item
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 1 is acted on. obj holds the old focus index, used as a child position in
            // starList's list view, and that item's background is reset to color 0. Every message
            // is reported as handled.
            if (msg.what == 1) {
                int index = (Integer) msg.obj;
                View itemView = starList.getListView().getChildAt(index);
                ((Adapter) itemView.getTag()).setBackgroundColor(0);
            }
            return true;
        }
    });

    StarCategoryPresenter presenter;

    TextWidget notFoundHint;

    TextWidget noResultHint;

    LoadingDialog loadingDialog11;

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A negative value from getCount2 means there is no starList entry to load, and the
            // task does nothing.
            if (starList.getCount2() > -1) {
                // The old highlight is cleared only when the selection moves to another entry, and
                // this goes through messageHandler rather than being done directly.
                if (starList.getCount2() != presenter.getFocusIndex()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = presenter.getFocusIndex();
                    messageHandler.sendMessage(msg);
                }
                // The index is stored before loading, so CategoryItemView.updateFocusBackground
                // already dims the new entry. For example, moving from entry 2 to 5 sends a clear
                // for 2, stores 5 and loads singers for item 5's id.
                presenter.setFocusIndex(starList.getCount2());
                presenter.loadSingers(starList.getItemList().get(starList.getCount2()).id, "load");
            }
        }
    };

    /**
     * Checks run in a fixed order and the first enabled widget wins. Every branch returns
     * hasFocus, so the key is always consumed here.
     */
    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {
        if (searchButton.isEnabled()) {
            return FocusState.hasFocus;
        } else if (categoryList.isEnabled()) {
            // When the grid reports noFocus, focus jumps to starList, which scrolls back to the
            // stored selection.
            if (categoryList.getFocusState() == FocusState.noFocus) {
                starList.requestFocus2();
                starList.scrollTo2(presenter.getFocusIndex());
            }

            return FocusState.hasFocus;
        } else if (starList.isEnabled()) {
            return FocusState.hasFocus;
        } else if (!starList.isEnabled() && !categoryList.isEnabled()) {
            if (mCreateScheduleSearchView.getFocusState() == FocusState.noFocus) {
                if (!noResultHint.isVisible()) {
                    categoryList.requestFocus2();
                } else {
                    starList.requestFocus2();
                }

                return FocusState.hasFocus;
            }
            return FocusState.hasFocus;
        } else {
            return FocusState.hasFocus;
        }
    }

    private int focusIndex = -17;

    @Override
    public void initContent() {
        super.initContent();
        // Without an activity nothing is built, and fields such as starList, categoryList and
        // presenter stay null.
        if (getActivity() == null) {
            return;
        }
        // Replaces the initial -17 with the configured parent id.
        focusIndex = AppConfig.parentId;

        rootPage.setBackgroundColor(0xFF21222B);

        RelativeView leftLayout = new RelativeView(getActivity());
        // The id lets notFoundHint and categoryList be placed relative to this column.
        leftLayout.setId(UiUtils.nextRequestCode());
        leftLayout.setPosition(440, -1);
        leftLayout.setBackgroundColor(0xFF2D2E38);
        rootPage.attachTo(leftLayout);

        {
            // tipText is detached from the root before it is re-attached inside the left column
            // with the title text and style.
            rootPage.removeView3(tipText);
            tipText.setText2(getResources().getString(R.string.categorystar_title));
            tipText.setBounds(0, 70, -1, -2);
            tipText.setTypeface2(Typeface.DEFAULT_BOLD);
            tipText.setGravityTextSizeAndColor(Gravity.CENTER_HORIZONTAL, 56, 0xFFFFFFFF);
            leftLayout.attachTo(tipText);
        }

        starList = new AdapterListView<MvLibCategoryModel>(getActivity());
        // The list starts at 180, below the title placed at 70.
        starList.setBounds(0, 180, -1, -2);
        leftLayout.attachTo((ViewNode) starList);

        //SEARCH BAR
        {
            mCreateScheduleSearchView = new SearchKeyboardView2(getActivity());
            mCreateScheduleSearchView.setId(UiUtils.nextRequestCode());
            mCreateScheduleSearchView.setBounds(0, 200, -2, -2);
            mCreateScheduleSearchView.setRowIndex(80);
            // Registers this fragment so that keyboard edits arrive in onTextChanged.
            mCreateScheduleSearchView.visit((SearchKeyboardView2.TextChangeListener) this);
            rootPage.addChildWithWidth(mCreateScheduleSearchView, 11);
        }

        {
            notFoundHint = new TextWidget(getActivity());
            notFoundHint.setBounds(60, 110, -2, -2);
            notFoundHint.setGravityTextSizeAndColor(Gravity.NO_GRAVITY, 36, 0xFFFFFFFF);
            // Positioned against the left column using the id assigned above.
            rootPage.addChildWithBounds(notFoundHint, 0, 1, leftLayout.getId());
        }

        {
            categoryList = new PagedGridView<MvLibCategoryModel>(getActivity());
            // A 3-by-3 layout of 260 by 260 cells. The presenter receives this grid through
            // getSongList and gets its cells from getAdapter, which creates them at the same 260
            // size.
            categoryList.setBounds(40, 180, 860, 820);
            categoryList.setColumns(3);
            categoryList.setRows(3);
            categoryList.setItemHeight(260);
            categoryList.setItemWidth(260);

            categoryList.setLeftPadding(20);
            categoryList.setTopPadding(20);

            categoryList.setScrollBarPosition(20);
            categoryList.setTopMarginOffset(10);
            // Placed using the ids of the left column and the search keyboard, so both must be
            // assigned before this call.
            rootPage.addChildWithPosition(categoryList, 1, leftLayout.getId(), 0, mCreateScheduleSearchView.getId());
        }

        {
            noResultHint = new TextWidget(getActivity());
            // Starts at x 440, the left column's width, so the centered hint sits over the
            // right-hand area.
            noResultHint.setBounds(440, 0, -1, -1);
            noResultHint.applyRightMargin(560);
            noResultHint.setGravityTextSizeAndColor(Gravity.CENTER, 48, 0xFFFFFFFF);
            rootPage.attachTo(noResultHint);
        }

        searchButton = new InputWidget(getActivity());
        searchButton.setBackgroundRes(R.drawable.mv_search_btn);
        searchButton.setBounds(50, 183, 92, 92);
        searchButton.setRowIndex(143);
        // Starts hidden; the presenter reaches it through getPager.
        searchButton.setVisibleOrGone(false);
        rootPage.addChildWithWidth(searchButton, 11);

        {
            // searchList and resultPanel belong to the base fragment; only their layout and looks
            // are set here.
            searchList.setBounds(172, 300, 1060, -1);
            searchList.setDrawable(getActivity().getResources().getDrawable(R.drawable.karaoke_tv_lb_fgx));
            searchList.setBackgroundColor(getActivity().getResources().getColor(R.color.thirty_pensent_black));
            searchList.setZIndex(84);
            resultPanel.setVisibleOrGone(false);
        }

        // Backing out of the loading dialog finishes the whole activity.
        loadingDialog11 = new LoadingDialog(getActivity());
        loadingDialog11.setListener(new LoadingDialog.BackListener() {

            @Override
            public void onBack() {
                getActivity().finish();

            }
        });

        presenter = new StarCategoryPresenter(categoryType);
        // The callback names differ from what they do. showLoading clears the keyboard and shows
        // the grid. setPage and addCategory open other activities, and setKeyword shows the
        // loading dialog. setCategoryId dismisses it and writes a network error text, hideLoading
        // cancels refreshTask, and refresh opens search.
        MvLibCategoryView categoryView = new MvLibCategoryView() {
            @Override
            public void showLoading() {
                refreshStarList();
                categoryList.setVisibility2(View.VISIBLE);
            }

            @Override
            public void setPage(int id) {
                CategoryChorusActivity.start(getActivity(), id);
            }

            @Override
            public void addCategory(int id, String name, String badgeUrl) {
                ProgramXmlNewActivity.start(getActivity(), id, "", name, badgeUrl);
            }

            @Override
            public void addCategoryWithFlags(int name, String badgeUrl, boolean hasBadge, boolean isSelected) {

            }

            @Override
            public void setTitle(String title) {
                // An empty or null title hides the hint.
                if (TextUtils.isEmpty(title)) {
                    noResultHint.setVisibleOrGone(false);
                } else {
                    noResultHint.setVisibleOrGone(true);
                    // Only the last 8 characters are kept, behind "...": a 10-character
                    // "ABCDEFGHIJ" becomes "...CDEFGHIJ". A title of 8 or fewer characters stays
                    // whole.
                    if (title.length() > 8) {
                        title = "..." + title.substring(title.length() - 8, title.length());
                    }

                    // The uppercased title is placed between two string resources.
                    String allStr = getResources().getString(R.string.categorystar_notfound) + title.toUpperCase() + getResources().getString(R.string.categorystar_matchsinger);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(allStr);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF2771D0);
                    // highlight the text between the curly quotes
                    spannableString.setSpan(fcs, allStr.indexOf("\u201c") + 1, allStr.lastIndexOf("\u201d"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    noResultHint.setText2(spannableString);
                }
            }

            @Override
            public void setCategoryInfo(String categoryInfo, boolean hasHigh, String part1, String part2) {
                // Empty or null info hides notFoundHint.
                if (TextUtils.isEmpty(categoryInfo)) {
                    notFoundHint.setVisibleOrGone(false);
                } else {
                    notFoundHint.setVisibleOrGone(true);
                    // Without hasHigh, a fixed text is shown instead of categoryInfo.
                    if (!hasHigh) {
                        notFoundHint.setText2("热门推荐歌星");
                    } else {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(categoryInfo);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF2B6DE7);
                        // A second span object is needed because calling setSpan with an already
                        // attached span moves it rather than adding another.
                        ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xFF2B6DE7);
                        // Only the first occurrence of part1 and of part2 is colored.
                        spannableString.setSpan(fcs, categoryInfo.indexOf(part1), categoryInfo.indexOf(part1) + part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(fcs2, categoryInfo.indexOf(part2), categoryInfo.indexOf(part2) + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        notFoundHint.setText2(spannableString);
                    }
                }
            }

            @Override
            public void hideLoading() {
                // Removes a refreshTask still waiting on MainThreadPoster, so a stale starList
                // selection is not loaded.
                MainThreadPoster.removeCallbacks(refreshTask);
            }


            @Override
            public void setKeyword(String keyword) {
                showDialog();
            }

            @Override
            public ListView2<MvLibCategoryModel> getSongList() {
                return categoryList;
            }

            @Override
            public void setCategoryId(String id) {
                dismissDialog();
                // noResultHint gets the network error text, but its visibility is left as it is.
                noResultHint.setText2(getResources().getString(R.string.categorystar_netbad));
            }

            @Override
            public Adapter<MvLibCategoryModel> getAdapter() {
                // Returns null while detached; otherwise a new 260 by 260 grid cell on each call.
                return getActivity() == null ? null : new MvLibCategoryItemView(getActivity(), 260, 260, 1);
            }

            @Override
            public ViewNode getPager() {
                return searchButton;
            }

            @Override
            public void refresh() {
                SearchActivity.start(getActivity());
            }

            @Override
            public ListView2<MvLibCategoryModel> getRecommendList() {
                return starList;
            }

            @Override
            public Adapter<MvLibCategoryModel> getHotList() {
                // starList cells are 440 by 90, matching the 440 width of the left column.
                return new CategoryItemView(getActivity(), 440, 90);
            }

            @Override
            public String getCurrentKeyword() {
                // Returns "" when the keyboard does not exist.
                return mCreateScheduleSearchView != null ? mCreateScheduleSearchView.getInputText() : "";
            }
        };

        presenter.setView(categoryView);
    }

    @Override
    public void onTextChanged(String text) {
        // With no network, only a toast is shown; no search or reload starts.
        if (!ClientParams.isNetworkAvailable(getActivity())) {
            ToastHelper.showAppMessage(BaseKaraokeApplication.getAppContext(), BaseKaraokeApplication.getAppContext().getString(R.string.search_no_network));
        } else {
            if (!TextUtils.isEmpty(text)) {
                presenter.searchSingers(text);

            } else {
                // Empty text does not search. It shows the grid again and reloads the singers of
                // the current category.
                categoryList.setVisibility2(View.VISIBLE);
                // Reloads using the presenter's current category id.
                presenter.loadSingers(presenter.getCategoryId(), "load");
            }
        }
    }

    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {
        // Uses the same first-enabled-wins order as dispatchKeyDown, and every branch returns
        // hasFocus.
        if (categoryList.isEnabled()) {
            if (categoryList.getLastFocusState() == FocusState.noFocus) {
                mCreateScheduleSearchView.requestFocus2();
            }
            return FocusState.hasFocus;
        } else if (starList.isEnabled()) {
            // Leaving starList cancels a pending refreshTask, so the entry passed over is not
            // loaded.
            MainThreadPoster.removeCallbacks(refreshTask);
            // Moves to the grid, or to the keyboard while noResultHint is showing.
            if (!noResultHint.isVisible()) {
                categoryList.requestFocus2();
            } else {
                mCreateScheduleSearchView.requestFocus2();
            }

            return FocusState.hasFocus;
        } else if (!starList.isEnabled() && !categoryList.isEnabled()) {
            mCreateScheduleSearchView.getLastFocusState();
            return FocusState.hasFocus;
        } else {
            return FocusState.hasFocus;
        }

    }

    @Override
    public FocusState getDownFocus() {
        // While the grid animates, the key is swallowed so focus does not move mid-animation.
        if (categoryList.isAnimating()) {
            return FocusState.hasFocus;
        }

        // From the search button, down goes to the first visible target in this order: grid,
        // non-empty searchList, resultPanel.
        if (searchButton.isEnabled()) {
            if (categoryList.isVisible()) {
                categoryList.requestFocus2();
                return FocusState.hasFocus;
            } else if (searchList.isVisible() && !searchList.getItemList().isEmpty()) {
                searchList.requestFocus2();
                return FocusState.hasFocus;
            } else if (resultPanel != null && resultPanel.isVisible()) {
                resultPanel.requestFocus2();
                return FocusState.hasFocus;
            }
        }

        // Otherwise the first enabled widget decides, with the base class as fallback.
        if (categoryList.isEnabled()) {
            return categoryList.getParentFocusState();
        } else if (starList.isEnabled()) {
            return starList.getParentFocusState();
        } else if (mCreateScheduleSearchView.isEnabled()) {
            return mCreateScheduleSearchView.getParentFocusState();
        } else {
            return super.getDownFocus();
        }
    }

    /**
     * Only clears the keyboard's text.
     */
    public void refreshStarList() {
        mCreateScheduleSearchView.clearText();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is created in initContent and is null here if initContent has not run.
        presenter.load();
        if (searchList != null) searchList.setVisibleOrGone(false);
        if (resultPanel != null) resultPanel.setVisibleOrGone(false);

        // hintText, a base-class field, sends three values to other screens, passing 48631 as a
        // fixed id for one of them. Resetting it to null makes the redirect happen once.
        if (hintText != null) {
            if (hintText.equals("karaoke_search") || hintText.equals("valueSongsSearch")) {
                SearchActivity.start(getActivity());
            } else if (hintText.equals("valueHDSongs")) {
                ProgramXmlNewActivity.start(getActivity(), 48631, getActivity().getString(R.string.categoryMainFragment_HDSpace));
            }
            hintText = null;
        }
    }

    @Override
    public FocusState getUpFocus() {
        // The same animation guard as getDownFocus.
        if (categoryList.isAnimating()) {
            return FocusState.hasFocus;
        }
        if (categoryList.isEnabled()) {
            // Up from the grid's top edge moves focus to the search button.
            if (categoryList.getRootFocusState() == FocusState.noFocus) {
                searchButton.requestFocus2();
            }
            return FocusState.hasFocus;
        } else if (searchList.isEnabled() && searchList.getRootFocusState() == FocusState.noFocus) {
            return FocusState.hasFocus;
        } else if (resultPanel.isEnabled() && resultPanel.getRootFocusState() == FocusState.noFocus) {
            return FocusState.hasFocus;
        } else if (starList.isEnabled()) {
            return starList.getRootFocusState();
        } else if (!starList.isEnabled() && !categoryList.isEnabled()) {
            mCreateScheduleSearchView.getRootFocusState();
            return FocusState.hasFocus;
        } else {
            return super.getUpFocus();
        }
    }


    @Override
    public void activate() {
        // While the nine-key keyboard is visible, activation goes to it, and neither the base
        // activate nor the redirect below runs.
        if (mCreateScheduleSearchView.isNineKeyVisible()) {
            mCreateScheduleSearchView.getFocusState3();
        } else {
            super.activate();
            // When started with the "ralnenix_key" extra, this screen is replaced by
            // TvMainActivity, with the back stack above it cleared.
            if (getActivity().getIntent().getStringExtra("ralnenix_key") != null) {
                Intent intent = new Intent(getActivity(), TvMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }

    }


    @Override
    public void showDialog() {
        // If initContent has not made the dialog, one is created here without the back listener.
        if (loadingDialog11 != null) {
            loadingDialog11.show();
        } else {
            loadingDialog11 = new LoadingDialog(getActivity());
            loadingDialog11.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismisses only while attached and showing, so a second call does nothing.
        if (getActivity() != null && loadingDialog11 != null && loadingDialog11.isShowing()) {
            loadingDialog11.dismiss();
        }
    }

    @Override
    public FocusState getLeftFocus() {
        // A visible nine-key keyboard takes the left key before the base class does.
        if (mCreateScheduleSearchView.isNineKeyVisible()) {
            return mCreateScheduleSearchView.getFocusState3();
        }

        return super.getLeftFocus();
    }


    /**
     * A title-only starList cell whose background marks both focus and the presenter's current
     * selection.
     */
    public class CategoryItemView extends ScaledItemWidget {
        TextWidget titleView;

        public CategoryItemView(Context context, int width, int height) {
            super(context, width, height);
        }

        @Override
        protected void initSize(Context context, int width, int height) {
            titleView = new TextWidget(context);
            titleView.setPosition(-2, -2);
            titleView.setGravityTextSizeAndColor(Gravity.NO_GRAVITY, 40, 0xccFFFFFF);
            addChildWithWidth(titleView, 13);
        }

        /**
         * super.bindData runs first so the base widget records the bound object.
         */
        public void bindCategory(MvLibCategoryModel category) {
            super.bindData(category);
            titleView.setText2(category.name);
        }


        @Override
        public void updateFocusBackground(boolean isFocused) {
            // Focused cells turn bright blue. Unfocused cells turn dim grey if their position
            // equals the presenter's focus index, and are cleared otherwise.
            if (isFocused) {
                setBackgroundColor(0xFF2B6DE7);
            } else {
                // the currently selected category keeps a dimmed highlight
                if (presenter.getFocusIndex() == getPosition()) {
                    setBackgroundColor(0xFF474852);
                } else {
                    setBackgroundColor(0);
                }
            }
        }

        @Override
        public void bindData(Object object) {
            // The object must be an MvLibCategoryModel; anything else fails the cast.
            bindCategory((MvLibCategoryModel) object);
        }
    }
}
