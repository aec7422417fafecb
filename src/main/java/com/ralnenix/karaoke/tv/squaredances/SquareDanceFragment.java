/*
 * Builds a TV screen with a title, a scrollable video list and a letter keyboard, and wires
 * keyboard input to a VideoListPresenter that loads a default category on empty text and searches
 * otherwise. initContent styles the inherited widgets, creates the titles, keyboard and loading
 * dialog, and gives the presenter a VideoView2 whose callbacks swap the hot-recommend and
 * search-result titles, supply the list and its row adapter, and show or dismiss the dialog. The
 * key and focus overrides move focus between positions inside a row, the list and the keyboard,
 * using the focused row's position and whether the list has items. onPlay, called back by list
 * rows, copies the list and starts the player, sending a paid video to login when no user is
 * logged in. activate finishes the activity unless the nine-key pad is showing.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.category.VideoListPresenter;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.player.VideoView2;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.impls.base.EmptyResultFragment;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mvlib.VideoListItem;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SquareDanceFragment extends EmptyResultFragment<VideoModel> implements

        VideoListItem.VideoPlayListener {
    /**
     * 数据加载对话框
     */
    LoadingDialog exitDialog;
    /**
     * 数字字母焦点条
     */
    SearchKeyboardView2 letterBar;
    /**
     * Created in initContent only when it is not already set.
     */
    LocalDao localDao;
    /**
     * 热门推荐文字
     */
    TextWidget hotTitleView;
    /**
     * 搜索结果文字
     */
    TextWidget searchResultTitle;


    /**
     * Created in onCreate and refilled on every onPlay with the list's current items, so the
     * player receives a separate list.
     */
    private ArrayList<VideoModel> playList;
    private int firstIndex;//播放的起始索引
    private int selectedIndex;//实际选择的索引

    private VideoListPresenter searchPresenter;

    /**
     * Set to 1 by dispatchKeyDown and to 2 by dispatchKeyUp when they move focus inside a row.
     */
    private int focusArea = 1;
    public String tag;

    @Override
    public FocusState dispatchKeyDown(KeyEvent keyEvent) {

        // Every path through this method returns hasFocus; the branches differ only in where they
        // move focus.
        FocusState ret = FocusState.hasFocus;
        //根据搜索结果是否有内容设置字母键盘的锁定状态
        if (searchList.getItemList().size() == 0)
            letterBar.setFocusLocked(false);
        else
            letterBar.setFocusLocked(true);
        // When a list row has focus, its VideoListItem tag decides the move: at inner position 2
        // focus moves to index 1 on the left. A missing list view, focused child or tag ends the
        // method early.
        if (searchList.getView2().hasFocus()) {
            if (((AdapterListView) searchList).getListView() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild().getTag() == null)
                return FocusState.hasFocus;
            VideoListItem videoListItem = (VideoListItem) ((AdapterListView) searchList).getListView().getFocusedChild().getTag();
            if (videoListItem.getPosition() == 2) {
                focusArea = 1;
                videoListItem.setFocusIndex(1, "left");
                return FocusState.hasFocus;
            }
        }


        // When the keyboard reports noFocus, focus goes to the list if it is non-empty, visible
        // (visibility 0) and no search-result title is showing; otherwise the keyboard requests
        // focus again.
        if (letterBar.getView2().hasFocus()) {
            FocusState currentState = letterBar.getFocusState();
            //没有数字符选中
            if (currentState == FocusState.noFocus && !searchList.getItemList().isEmpty()
                    && searchList.getItemList().size() != 0 && searchList.getVisibility() == 0
                    && !searchResultTitle.isVisible()) {
                ((AdapterListView) searchList).requestFocus2();
                ret = FocusState.hasFocus;
            } else if (currentState == FocusState.noFocus) {
                letterBar.requestFocus2();
                ret = FocusState.hasFocus;
            } else {
                ret = FocusState.hasFocus;
            }
        }

        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initContent() {
        super.initContent();
        // Stops after the superclass setup when the fragment has no activity, since every widget
        // created below needs it as context.
        if (getActivity() == null)
            return;

        rootPage.setBackgroundColor(0xFF101626);
        if (localDao == null) {
            localDao = new LocalDao(getActivity());
        }

        tipText.setText2(getResources().getString(R.string.home_gcw_search));
        tipText.setBounds(80, 70, -2, -2);
        tipText.setTypeface2(Typeface.DEFAULT_BOLD);
        tipText.setTextSizeAndColor(58, 0xFFFFFFFF);

        resultPanel.setVisibleOrGone(false);

        hotTitleView = new TextWidget(getActivity());
        hotTitleView.setBounds(80, 222, -2, -2);
        hotTitleView.setGravityTextSizeAndColor(0, 36, 0xFFFFFFFF);
        hotTitleView.setText2(getResources().getString(R.string.gcw_hotrecommend));
        rootPage.attachTo(hotTitleView);

        // The list is detached, restyled and attached again; 160 + 130 gives 290, 640 + 5 gives
        // 645, and setRowIndex receives 10 * 5 + 6 = 56.
        rootPage.removeView3(searchList);
        searchList.setBounds(80, 160 + 130, 1240, 640 + 5);
        searchList.setRowIndex(10 * 5 + 6);
        ((AdapterListView) searchList).getListView().setVerticalScrollBarEnabled(true);
        searchList.setBackgroundResource2(R.color.main_no_focus_color);

        if (searchList instanceof AdapterListView) {
            searchList.setDrawable(getResources().getDrawable(R.color.transparent));
            ((AdapterListView) searchList).getListView().setDividerHeight(ScreenAdapter.scaleInt(9));
        } else {

            searchList.setDrawable(getResources().getDrawable(R.drawable.list_item_devider));
        }
        rootPage.attachTo(searchList);


        letterBar = new SearchKeyboardView2(getActivity());
        letterBar.setBounds(1370, 200, -2, -2);
        letterBar.setId(UiUtils.nextRequestCode());
        letterBar.applyRightMargin(80);
        letterBar.setText(getResources().getString(R.string.gcw_searchbyletter));
        // Each keyboard text change drives the presenter: empty text reloads the default category
        // and any other text is searched, both with the "load" tag.
        letterBar.visit(new SearchKeyboardView2.TextChangeListener() {
            @Override
            public void onTextChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    searchPresenter.loadCategory("load", false);
                } else {
                    searchPresenter.search(s, "load");
                }
            }
        });
        rootPage.attachTo(letterBar);

        searchResultTitle = new TextWidget(getActivity());
        // The width 1158 + 212 = 1370 equals letterBar's x position.
        searchResultTitle.setBounds(0, 0, 1158 + 212, -1);
        searchResultTitle.setGravityTextSizeAndColor(Gravity.CENTER, 48, 0xFFFFFFFF);
        // Starts hidden; setVideoInfo shows it and setVideoDetail hides it again.
        searchResultTitle.setVisibleOrGone(false);
        searchResultTitle.setHidden(false);
        searchResultTitle.setClickable2(false);
        rootPage.attachTo(searchResultTitle);

        exitDialog = new LoadingDialog(getActivity());
        // Pressing back on this loading dialog finishes the whole activity.
        exitDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }
        });


        searchPresenter = new VideoListPresenter(-1);
        // The presenter reaches this screen only through these callbacks.
        searchPresenter.setView(new VideoView2() {

            @Override
            public TextCaption getView() {
                return emptyText;
            }

            @Override
            public void setVideoTitle(String title) {
                ToastHelper.showAppMessage(getContext(), title);
            }

            @Override
            public void setVideoInfo(String title, String value) {
                hotTitleView.setVisibleOrGone(false);
                searchResultTitle.setVisibleOrGone(true);
                // Colours the first occurrence of value inside title with 0xFF2B6DE7, so value
                // must occur in title. Example: title "results for abc" and value "abc" colour
                // characters 12 to 15.
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                ForegroundColorSpan   redSpan =  new ForegroundColorSpan(0xFF2B6DE7);
                builder.setSpan(redSpan,title.indexOf(value),title.indexOf(value)+value.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchResultTitle.setText2(builder);
            }

            @Override
            public void setVideoDetail(String detail, String value, String second) {
                searchResultTitle.setVisibleOrGone(false);
                hotTitleView.setVisibleOrGone(true);
                // An empty detail restores the hot-recommend text; otherwise the first occurrences
                // of value and second are coloured, so both must appear in detail.
                if(TextUtils.isEmpty(detail)){
                    hotTitleView.setText2(getResources().getString(R.string.gcw_hotrecommend));
                }else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(detail);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF2B6DE7);
                    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xFF2B6DE7);
                    builder.setSpan(redSpan, detail.indexOf(value), detail.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(whiteSpan, detail.indexOf(second), detail.indexOf(second) + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hotTitleView.setText2(builder);
                }

            }

            @Override
            public ListView2<VideoModel> getVideoList() {

                // Returning searchList makes the presenter fill this screen's own list.
                return searchList;
            }

            @Override
            public void setVideoUrl(String url) {
                // The loading dialog is dismissed before the string is shown as a toast.
                dismissDialog();
                ToastHelper.showAppMessage(getActivity(), url);
            }

            @Override
            public Adapter<VideoModel> getVideoAdapter() {
                // Every call builds a new row adapter that reports plays back to this fragment's
                // onPlay and is given the list's current items.
                VideoListItem<VideoModel> videoListItem = new VideoListItem<VideoModel>(getActivity(), 1220, 100, pageIndex);
                videoListItem.setPlayListener(SquareDanceFragment.this);
                videoListItem.setBackground(getActivity().getResources().getDrawable(R.drawable.list_item_bg));
                videoListItem.setUgcModels((ArrayList) searchList.getItemList());
                return videoListItem;
            }
            @Override
            public void refresh() {
              // Shows the loading dialog; setVideoUrl or dismissDialog close it.
              showDialog();
            }

        });
        // setView comes first, so the view is in place when loading starts.
        searchPresenter.load();

        // Only hideLoading5 acts, pausing the presenter; onDestroy clears this listener so the
        // shared manager stops holding a reference to this fragment.
        ExternalStorageManager2.getInstance().setListener(new LoadingView() {
            @Override
            public void showMessage(String s) {
            }

            @Override
            public void showLoading5() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void hideLoading5() {

                searchPresenter.onPause2();
            }
        });

    }

    @Override
    public void onPlay(VideoModel model) {
        // onCreate must have run, since playList is created there. indexOf uses VideoModel
        // equality, so a model missing from the list gives selectedIndex -1.
        playList.clear();
        playList.addAll(searchList.getItemList());
        selectedIndex = searchList.getItemList().indexOf(model);
        firstIndex = searchList.getItemList().indexOf(playList.get(0));
        // A price of 0 plays at once; any other price plays only for a logged-in user, and
        // otherwise the login screen opens and nothing plays.
        if (model.price == 0) {
            SquareDancePlayXMLActivity.startPlay(getActivity(), playList, selectedIndex);
        } else if (!KaraokeSdk.getInstance().getLoginProvider().getCurrentUser().isLogin()) {
            LoginActivity.start(getActivity(), true, 0, null);
        } else {
            SquareDancePlayXMLActivity.startPlay(getActivity(), playList, selectedIndex);
        }
    }

    @Override
    public void onVisit(ViewNode viewNode) {
        super.onVisit(viewNode);
    }


    @Override
    public FocusState dispatchKeyUp(KeyEvent keyEvent) {
        FocusState ret = FocusState.noFocus;
        // When a row has focus and its inner position is 1, focus moves right to index 2. From
        // other positions, a last list focus state of noFocus hands the key to
        // letterBar.handleKeyCode(0). Off the list, an enabled keyboard supplies its last focus
        // state.
        if (searchList.getView2().hasFocus()) {

            if (((AdapterListView) searchList).getListView() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild().getTag() == null)
                return FocusState.hasFocus;

            VideoListItem videoListItem = (VideoListItem) ((AdapterListView) searchList).getListView().getFocusedChild().getTag();
            if (videoListItem.getPosition() == 1) {
                focusArea = 2;
                videoListItem.setFocusIndex(2, "right");
                ret = FocusState.hasFocus;
            } else {
                if (searchList.getLastFocusState() == FocusState.noFocus) {
                    if (letterBar.isFullVisible()) {
                        letterBar.handleKeyCode(0);
                    } else {
                        letterBar.handleKeyCode(0);
                    }
                    ret = FocusState.hasFocus;
                } else {
                    ret = FocusState.hasFocus;
                }
            }


        } else {
            if (letterBar.isEnabled()) {
                ret = letterBar.getLastFocusState();
            } else {
                ret = FocusState.hasFocus;
            }
        }
        return ret;
    }


    @Override
    public FocusState getDownFocus() {
        // Reports the parent focus state of whichever of the list or keyboard applies; with the
        // list unfocused and the keyboard disabled, focus stays where it is.
        if (searchList.getView2().hasFocus()) {
            return searchList.getParentFocusState();
        } else {
            if (letterBar.isEnabled()) {
                return letterBar.getParentFocusState();
            } else {
                return FocusState.hasFocus;
            }
        }
    }


    @Override
    public FocusState getUpFocus() {
        // Checks the list, then the keyboard, then the result panel, and uses the superclass only
        // when none of them applies.
        if (searchList.getView2().hasFocus()) {
            return searchList.getRootFocusState();
        } else {
            if (letterBar.isEnabled()) {
                return letterBar.getRootFocusState();
            } else {
                if (resultPanel.isEnabled()) {
                    return resultPanel.getRootFocusState();
                } else {
                    return super.getUpFocus();
                }
            }
        }
    }



    @Override
    public FocusState getLeftFocus() {
        // While the nine-key pad is showing, it supplies the left focus state.
        if (letterBar.isNineKeyVisible()) {
            return letterBar.getFocusState3();
        } else {
            return super.getLeftFocus();
        }
    }

    @Override
    public int getContainerId() {
        // Offsets layerIndex by 4000; for example, layerIndex 2 gives container id 4002.
        return layerIndex + 4000;
    }


    @Override
    public void activate() {
        // While the nine-key pad is showing, activation only queries its focus state and the
        // screen stays open.
        if (letterBar.isNineKeyVisible()) {
            letterBar.getFocusState3();
        } else {
            super.activate();


            String ralnenix_key=getActivity().getIntent().getStringExtra("ralnenix_key");

            // When opened with ralnenix_key "1", the main screen is started with CLEAR_TOP before
            // finishing. Any TvMainActivity already in the task is brought back with everything
            // above it cleared.
            if("1".equals(ralnenix_key)){

                Intent intent = new Intent(getActivity(), TvMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // The activity finishes whether or not the main screen was started.
            getActivity().finish();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ExternalStorageManager2.getInstance().setListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playList = new ArrayList<>();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showDialog() {
        if (exitDialog != null) {

            exitDialog.show();
        } else {
            exitDialog = new LoadingDialog(getActivity());
            exitDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismisses only while the fragment is attached and the dialog exists and is showing.
        if (getActivity() != null && exitDialog != null && exitDialog.isShowing())

            exitDialog.dismiss();
    }


}
