/*
 * Shows singer categories in a four-column grid, with an on-screen search keyboard in a left
 * panel. Items come either from a category id or from search text. A CategorySearchLoader
 * presenter does the loading and reports back through CategorySearchView callbacks, which replace
 * or extend the adapter's items. createView stores the intent extras, initViews builds the views
 * and reads the search key, and bindViews creates the presenter and starts the first load, so the
 * code relies on them running in that order. Key handling moves focus between the grid, the
 * keyboard and the buttons panel, and clicking a singer opens their song list.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.tv.music.category.CircleRecommendAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategorySearchLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.ui.widget.Cancellable;
import com.ralnenix.karaoke.tv.ui.widget.Dismissable;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SingerListActivity extends MusicBaseActivity<CategorySearchLoader> implements AdapterView.OnItemClickListener {

    private RelativeLayout tipSearchView;
    private TextView singerNumView;
    private TextView emptySearchView;
    private TlcyGridView gridView;
    private SearchKeyboardView2 searchView;
    private CircleRecommendAdapter adapter;
    /**
     * Cleared while the grid jumps back to the top after many held Up presses, and set again 100
     * ms later; while false, dispatchKeyEvent swallows every DPAD_UP press.
     */
    private boolean scrollEnabled=true;
    /**
     * Read from the "id" extra, defaulting to 0; loadItems uses it whenever the search text is
     * empty.
     */
    private int categoryId;
    /**
     * Used as the header text when showSearchTitle gets neither a search key nor tips.
     */
    private String effectName;
    private TextView tipName1;
    private TextView tipName2;
    private TextView tipContent1;
    private TextView tipContent2;
    private KaraokeImageView tipImage2;
    private LoadingDialog loadingDialog;

    /**
     * No "searchkey" extra is set, so bindViews loads the category list instead of searching.
     */
    public static void start(Context context, int effectId, String effectName) {
        Intent intent = new Intent(context, SingerListActivity.class);
        intent.putExtra("id", effectId);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * The search key is typed into the keyboard by initViews and searched in lower case by
     * bindViews; the "karaoke_home" extra is added only when the flag is true.
     */
    public static void startWithSearch(Context context, int effectId, String searchKey, String effectName, boolean isFromKaraokeHome) {
        Intent intent = new Intent(context, SingerListActivity.class);
        intent.putExtra("id", effectId);
        intent.putExtra("effectName", effectName);
        intent.putExtra("searchkey", searchKey);
        if (isFromKaraokeHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * The count line and the empty-result message are shown one at a time, never together.
     */
    private void toggleEmptyView(boolean empty) {
        singerNumView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptySearchView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the message as prefix, then count, then suffix, and colours the count; the span
     * starts at the first place the count string occurs, so for 37 it covers the first two
     * characters reading "37".
     */
    private void showSingerCount(int count) {
        String countString = String.valueOf(count);
        String message = getString(R.string.categorystarsearch) + countString + getString(R.string.categorystar_singercount);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        ForegroundColorSpan span2 = new ForegroundColorSpan(
                getResources().getColor(
                        R.color.them_color));
        spannableStringBuilder.setSpan(span2, message.indexOf(countString), message.indexOf(countString) + countString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        singerNumView.setText(spannableStringBuilder);
    }


    @Override
    protected void createView() {
        // Reads the extras before initViews runs, because initViews checks effectName.
        categoryId = getIntent().getIntExtra("id", 0);
        effectName = getIntent().getStringExtra("effectName");
    }

    @Override
    public boolean onVoiceCommand(String keyword) {
        // The adapter gets the first try at matching the spoken name to an item; only when there
        // is no adapter or no match does the base class handle the command.
        if (adapter != null && adapter.selectByName(keyword)) {
            return true;
        }
        return super.onVoiceCommand(keyword);
    }

    @Override
    protected void onPageScroll(boolean toLeft) {
    }

    @Override
    protected void onIndexSelected(int position) {

    }

    /**
     * Counts Up key-down events reaching the grid while the key is held; releasing Up or pressing
     * any other key sets it back to 0.
     */
    int upKeyPressCount = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Assumes four columns. Position % 4 == 0 is the left column, so Left moves to the
        // keyboard; % 4 == 3 is the right column, so Right is swallowed; positions 0 to 3 are the
        // first row, so Up moves to the buttons. For example, position 8 gives 8 % 4 = 0, so Left
        // goes to the keyboard.
        if (event.getAction() == KeyEvent.ACTION_DOWN && gridView.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (gridView.getSelectedItemPosition() % 4 == 0) {
                    searchView.requestFocus2();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (gridView.getSelectedItemPosition() % 4 == 3) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (gridView.getSelectedItemPosition() <= 3) {
                    buttonsView.requestYidianFocus();
                    return true;
                }
            }

        }

        // Runs whatever has focus. When the keyboard is enabled, Up first hides the nine-key pad
        // if it is showing; otherwise Up is consumed when canSwitchKeyboard returns true.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (!scrollEnabled) {
                    return true;
                }
                if (searchView.isEnabled()) {
                    if (searchView.isNineKeyVisible()) {
                        searchView.nineKeyboard.keyboard.setVisibleOrGone(false);
                        return true;
                    } else if (searchView.canSwitchKeyboard()) {
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from the Yidian button returns focus to the search keyboard.
                if (buttonsView.getYidianBtn().hasFocus()) {
                    searchView.requestFocus2();
                    return true;
                }
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            }
        }
        // Any event not consumed above goes to the base activity.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The dialog exists only after initViews, so loading callbacks that arrive earlier do nothing.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading5() {
        super.hideLoading5();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new LoadingDialog(this);
        // The left panel is 520 design units wide and full height; the layout params scale the
        // same width with ScreenAdapter so the view and its params agree.
        RelativeView leftView = new RelativeView(this);
        leftView.setBackgroundColor(0xFF28292D);

        leftView.setSize2(520, -1);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ScreenAdapter.scaleInt(520), ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(leftView.getView(), lp);

        // 输入法
        searchView = new SearchKeyboardView2(this);
        searchView.setBounds(0, 0, -1, -1);
        searchView.setRecommendVisible(false);
        searchView.setId(UiUtils.nextRequestCode());
        searchView.setText(getString(R.string.search_hint_tip_singer));
        searchView.setHintText("");
        // Asked to cancel, the keyboard hands focus on: to the Yidian button if the grid already
        // has focus or is empty, otherwise to the grid. It always reports true.
        searchView.setNavigationListener(new Cancellable() {
            @Override
            public boolean canCancel() {
                if (gridView.hasFocus() || gridView.getCount() <= 0) {
                    buttonsView.requestYidianFocus();
                } else {
                    gridView.requestFocus();
                }
                return true;
            }
        });
        // Each text change restarts at offset 0: non-empty text runs a search, and clearing the
        // text reloads the category. This text is not lower-cased, unlike the initial search in
        // bindViews.
        searchView.visit(new SearchKeyboardView2.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if(!TextUtils.isEmpty(text)){
                    presenter.search(text, 0);
                }else{
                    presenter.loadItems(categoryId, 0);
                }

            }
        });
        searchView.setExitListener((Dismissable)null);
        leftView.attachTo(searchView);


        View v = ScreenAdapter.inflate(R.layout.activity_list_singer, null);
        addContentView(v, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        singerNumView = (TextView) findViewById(R.id.singer_num);
        // Clears the header until showSearchTitle fills it with the title or the count.
        if(effectName!=null){
            singerNumView.setText("");
        }
        emptySearchView = (TextView) findViewById(R.id.empty_search_singer);
        gridView = (TlcyGridView) findViewById(R.id.singer_list);
        gridView.setHorizontalSpacing(ScreenUtils.scaleHeight(getApplicationContext(), 131));
        // Down and Right both point back at the grid itself, so those keys cannot move focus out
        // of it.
        gridView.setNextFocusDownId(gridView.getId());
        gridView.setNextFocusRightId(gridView.getId());
        gridView.setAnimation(true);
        gridView.setAheadLine(3);
        adapter = new CircleRecommendAdapter();
        gridView.setAdapter(adapter);
        // Passes the toggle and callback to the presenter, then asks for the next page using the
        // current item count as the offset, so the new page starts after the items already loaded.
        gridView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean toggle, ToggleCallback callback) {
                presenter.setLoading(toggle, callback);
                presenter.loadMore(adapter.getCount());
            }
        });
        // Clicks from both the grid and the adapter go to onItemClick.
        gridView.setOnItemClickListener(this);
        adapter.setOnItemClickListener(this);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        upKeyPressCount++;
                        // 连续按上键次数过多时直接回到顶部
                        if ((upKeyPressCount <= 15 || gridView.getSelectedItemPosition() >= 4) && upKeyPressCount >= 20) {
                            scrollEnabled = false;
                            adapter.notifyDataSetChanged();
                            gridView.setSelection(0);
                            gridView.smoothScrollToPosition(0);
                            gridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.requestFocus();
                                    scrollEnabled = true;
                                }
                            }, 100);
                            return true;
                        }
                    } else {
                        // The Up release ends the run of presses.
                        upKeyPressCount = 0;
                    }
                } else {
                    upKeyPressCount = 0;
                }
                return false;
            }
        });
        tipName1 = (TextView) findViewById(R.id.tip_name1);
        tipName2 = (TextView) findViewById(R.id.tip_name2);
        // The second tip name and content, and the search tip panel, start hidden.
        tipName2.setVisibility(View.GONE);
        tipContent1 = (TextView) findViewById(R.id.tip_content1);
        tipContent2 = (TextView) findViewById(R.id.tip_content2);
        tipContent2.setVisibility(View.GONE);
        tipImage2 = (KaraokeImageView) findViewById(R.id.tip_img2);
        tipSearchView = (RelativeLayout) findViewById(R.id.tip_search_view);
        tipSearchView.setVisibility(View.GONE);
        // The keyboard takes the first focus.
        searchView.requestFocus2();
        // Keeps the assistant code view above the content views added later.
        assistantCodeView.bringToFront();
        // Stored in a field because bindViews, which runs after this, picks the first load from
        // it.
        searchKey = getIntent().getStringExtra("searchkey");
        if(!TextUtils.isEmpty(searchKey)&& searchKey!=null){
            // Fills the keyboard so the box shows the key passed in the intent.
            searchView.setInputText(searchKey);
        }
    }

    private String searchKey;
    @Override
    protected void bindViews() {
        presenter = new CategorySearchLoader();
        presenter.setView(new CategorySearchLoader.CategorySearchView() {
            @Override
            public void onStart() {
                // onStart and onFinish bracket each request with the loading dialog.
                showLoading();
            }

            @Override
            public void onError(String text) {
                showToast(text);
            }

            @Override
            public void showSearchTitle(String searchKey, String tips, int total) {
                tipSearchView.setVisibility(View.GONE);
                // With no search key and no tips, the header shows the category name; otherwise it
                // shows the count line built from total.
                if (TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(tips)) {
                    singerNumView.setText(effectName);
                }else{
                    showSingerCount(total);
                }
                if (!TextUtils.isEmpty(searchKey)) {
                    toggleEmptyView(true);
                } else {
                    toggleEmptyView(false);
                }

            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categories, String type) {
                tipSearchView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // "search-more" and "item-more" pages are appended, and an empty page shows the
                // no-more toast. Any other type replaces the list: the grid cannot take focus for
                // 200 ms while it resets to item 0.
                if ("search-more".equals(type) || "item-more".equals(type)) {
                    if (categories.size() == 0) {
                        showToast(getString(R.string.no_more_tip));
                    }
                    adapter.addItems(categories);
                } else {
                    adapter.setItems(categories);
                    // 暂时禁止 grid 获取焦点，200ms 后恢复
                    gridView.setFocusable(false);
                    gridView.setSelection(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setFocusable(true);
                        }
                    }, 200);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

        // The first load searches the lower-cased key when one was passed, otherwise it loads the
        // category from offset 0.
        if(!TextUtils.isEmpty(searchKey)){
            presenter.search(searchKey.toLowerCase(),0);
        }else{
            presenter.loadItems(categoryId, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, home-intent navigation runs and then the activity finishes.
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        finish();
    }

    int reserved = 0;

    /**
     * Created when the activity is built, so it posts to the UI thread's looper; it restores grid
     * focusability after a full reload.
     */
    private Handler handler = new Handler();

    @Override
    public void onItemClick(AdapterView<?> o, View view, int position, long id) {
        // The position indexes the adapter's item list directly. The song list is opened with the
        // item's id, name, image and showType, plus MODE_NONE and 1.
        MvLibCategoryModel category = adapter.getItems().get(position);
        SongListWithSingerActivity.launchWithInfo(this, category.id, category.name, category.image, MvAdapterModes.MODE_NONE, 1, category.showType);
    }
}
