/*
 * Shows the results of a voice dance search in three tabs. Tab 0 lists the songs passed in the
 * fragment arguments. Tabs 1 and 2 fetch videos from the video category service on first visit and
 * keep them for later visits. tabIndex, the current adapters and the visibility of the empty
 * layout are shared state: the tab switcher sets them, and the key handlers, the voice callbacks
 * and the result handling read them. onCreateView must run initViews before onViewCreated calls
 * loadArguments, because loadArguments uses those views. Key handling depends on the host
 * forwarding events to dispatchKeyEvent, which is not a Fragment callback.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.tv.dance.DanceListAdapter;
import com.ralnenix.karaoke.tv.dance.DanceTabActivity;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.squaredances.SquareAppreciationTeachActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareDanceListAdapter;
import com.ralnenix.karaoke.tv.squaredances.SquareDancePlayXMLActivity;
import com.ralnenix.karaoke.tv.ui.widget.DanceVoiceSearchTabsView;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.VoiceControlListener;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.business.videocategory.impls.VoiceVidioSearchParams;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class VoiceDanceFragment extends Fragment implements View.OnClickListener, MvLibObserver, VoiceControlListener {
    /**
     * 所有列表
     */
    private RelativeLayout listLayout;
    /**
     * 结果数量监听
     **/
    public CountListener countListener;
    /**
     * 左侧tabs
     */
    private DanceVoiceSearchTabsView voiceSearchTabs;
    /**
     * 语音操作提示
     */
    private TextView voiceTip;
    /**
     * 内容容器
     **/
    private ListView listView;
    /**
     * 跳舞列表适配器
     **/
    private DanceListAdapter danceAdapter;
    /**
     * 广场舞视频
     */
    private SquareDanceListAdapter squareAdapter;
    /**
     * 加载菊花
     */
    private LoadingDialog loadingDialog;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 跳舞列表
     **/
    private ArrayList<MvLibSongModel> songs;
    /**
     * Per-tab cache of fetched videos, set only when a fetch succeeds. A tab reuses its list only
     * when the list is non-empty, so an empty answer is fetched again the next time that tab is
     * selected.
     */
    private ArrayList<VideoModel> danceVideos;
    private ArrayList<VideoModel> squareVideos;
    /**
     * 搜索关键字
     */
    private String searchKey;
    /**
     * 鉴赏图标
     */
    private ImageView searchLeftIcon;
    /**
     * 教学图标
     */
    private ImageView searchCenterIcon;
    /**
     * 队伍图标
     */
    private ImageView searchRightIcon;
    /**
     * 里面的没有结果
     */
    private LinearLayout emptyLayout;
    /**
     * 搜索为空说明
     */
    private String emptyDescribe;

    /**
     * 当前选中的tab
     */
    private int tabIndex = 0;
    /**
     * The position and list from the last video click. onActivityResult reopens that video from
     * them.
     */
    private int selectedPosition;
    private ArrayList selectedVideos;
    /**
     * 里界面的没有结果提示
     */
    private TextView resultNotice;
    /**
     * 是否启用时间统计
     **/
    private boolean timingEnabled = false;
    /**
     * 广场舞鉴赏播放列表请求码
     */
    private int requestCode = 5003;

    /**
     * Binds the views and the three icon click handlers, then the tab listener. The listener does
     * nothing when the already active tab is selected again, so a repeated selection never
     * refetches or rebuilds the list.
     */
    private void initViews(View inflate) {
        emptyLayout = (LinearLayout) inflate.findViewById(R.id.empty_layout);
        searchLeftIcon = (ImageView) inflate.findViewById(R.id.iv_search_left);
        searchCenterIcon = (ImageView) inflate.findViewById(R.id.iv_search_center);
        searchRightIcon = (ImageView) inflate.findViewById(R.id.iv_search_right);
        resultNotice = (TextView) inflate.findViewById(R.id.tv_tip_result_notice);
        searchLeftIcon.setOnClickListener(this);
        searchCenterIcon.setOnClickListener(this);
        searchRightIcon.setOnClickListener(this);
        voiceTip = (TextView) inflate.findViewById(R.id.tv_tip_voice);
        listLayout = (RelativeLayout) inflate.findViewById(R.id.listView_layout);
        listView = (ListView) inflate.findViewById(R.id.rv_program_list);
        voiceSearchTabs = (DanceVoiceSearchTabsView) inflate.findViewById(R.id.left_tabs);
        voiceSearchTabs.setTabChangeListener(new DanceVoiceSearchTabsView.ITabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                if (tabIndex != index) {
                    tabIndex = index;
                    // The list and the empty state are hidden and the count reported as zero
                    // before the new tab fills it. If that tab turns out empty, the list stays
                    // hidden and the empty state shows again.
                    hideListAndResetTab();
                    // Tab 0 always redraws the songs from the arguments. Tabs 1 and 2 show their
                    // cache if it has items, otherwise they fetch.
                    switch (index) {
                        case 0:
                            showSongs(songs);
                            break;
                        case 1:
                            if (danceVideos != null && !danceVideos.isEmpty()) {
                                showVideos(danceVideos, null);
                            } else {
                                loadDanceVideos();
                            }
                            break;
                        case 2:
                            if (squareVideos != null && !squareVideos.isEmpty()) {
                                showVideos(squareVideos, null);
                            } else {
                                loadSquareVideos();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        loadingDialog = new LoadingDialog(getActivity());
        // BACK on the loading dialog closes the whole activity, not just the dialog.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }
        });
    }

    /**
     * 显示跳舞列表
     */
    private void showSongs(ArrayList<MvLibSongModel> songs) {
        // An empty or missing list hides the list and shows emptyDescribe without reporting a
        // count. The callers report zero themselves. A non-empty list gets a new adapter on every
        // call.
        if (songs == null || songs.size() == 0) {
            listLayout.setVisibility(View.GONE);
            resultNotice.setText(emptyDescribe);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            voiceTip.setText(getString(R.string.voice_dance_operate_tip));
            danceAdapter = new DanceListAdapter(getActivity());
            danceAdapter.setSongs(songs);
            listLayout.setVisibility(View.VISIBLE);
            listView.setAdapter(danceAdapter);
            if (countListener != null && songs != null) {
                countListener.onCountChanged(songs.size());
            }
        }
    }

    /**
     * 显示广场舞列表
     */
    private void showVideos(ArrayList<VideoModel> videos, String tip) {
        // The empty text is the server message or failure text passed as tip. Cached lists are
        // shown with a null tip, since they are never empty. An answer that comes after BACK on the
        // loading dialog has finished the activity finds the fragment detached and is dropped.
        if (!isAdded()) {
            return;
        }
        // The list layout is not hidden here, because the tab switch hid it before the fetch
        // started.
        if (videos == null || videos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            resultNotice.setText(tip);
        } else {
            voiceTip.setText(getString(R.string.voice_square_operate_tip));
            squareAdapter = new SquareDanceListAdapter(getActivity());
            squareAdapter.replaceVideos(videos);
            listLayout.setVisibility(View.VISIBLE);
            listView.setAdapter(squareAdapter);
            // A click records the list and position for onActivityResult, then starts playback. It
            // passes 0 as the last argument when tab 1 is active and 2 otherwise.
            squareAdapter.setListener(new SquareDanceListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(ArrayList<VideoModel> videos, int position) {
                    selectedVideos = videos;
                    selectedPosition = position;
                    SquareAppreciationTeachActivity.playVideo(getActivity(), position, videos, requestCode,tabIndex == 1 ? 0 : 2);
                }
            });
            if (countListener != null && videos != null) {
                countListener.onCountChanged(videos.size());
            }
        }
    }

    private void hideListAndResetTab() {
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        countListener.onCountChanged(0);
    }

    /**
     * On tab 0 the row's button focus steps down one mode per LEFT press (3 goes to 2, 2 goes to
     * 1). LEFT at mode 1 moves focus to the tabs. Any other mode is not consumed. On the video
     * tabs, LEFT moves to the tabs only while the list has focus. Returns true when the key was
     * used.
     */
    private boolean handleLeftKey() {
        if (tabIndex == 0 && danceAdapter != null) {
            View selectedView = listView.getSelectedView();
            int mode = danceAdapter.getMode();
            if (mode == 3) {
                danceAdapter.updateButtonFocus(true, selectedView, --mode);
                return true;
            } else if (mode == 2) {
                danceAdapter.updateButtonFocus(true, selectedView, --mode);
                return true;
            } else if (mode == 1) {//切换到tab
                voiceSearchTabs.requestInitialFocus();
                return true;
            }
        } else {
            if (listView.hasFocus()) {//切换到tab
                voiceSearchTabs.requestInitialFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * From the tabs, RIGHT goes to the list, or to the first icon when the empty state is shown.
     * On tab 0 it steps the row mode up (1 goes to 2, 2 goes to 3). At mode 3 the key is still
     * consumed but nothing moves. Elsewhere it returns false.
     */
    private boolean handleRightKey() {
        if (voiceSearchTabs.hasFocus()) {
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                listView.requestFocus();
            } else {
                searchLeftIcon.requestFocus();
            }
        } else if (tabIndex == 0 && danceAdapter != null) {
            View selectedView = listView.getSelectedView();
            int mode = danceAdapter.getMode();
            if (mode == 1) {
                danceAdapter.updateButtonFocus(true, selectedView, ++mode);
            } else if (mode == 2) {
                danceAdapter.updateButtonFocus(true, selectedView, ++mode);
            }
        } else {
            return false;
        }
        return true;
    }

    private void loadArguments() {
        // Expects arguments to have been set. The empty description defaults to "" when it is
        // absent.
        Bundle bundle = getArguments();
        songs = bundle.getParcelableArrayList("squareDanceListKey");
        searchKey = bundle.getString("searchKey");
        emptyDescribe = bundle.getString("empty_describe_key", "");
        showSongs(songs);
        listView.setItemsCanFocus(true);
        // With no songs, focus starts on the tabs and the count is reported as zero. Otherwise the
        // list takes focus, and the first row's button focus is set to mode 1 after a short posted
        // delay, once the current message has finished.
        if (songs == null || songs.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            voiceSearchTabs.requestFocus();
            voiceSearchTabs.requestInitialFocus();
            if (countListener != null) {
                countListener.onCountChanged(0);
            }
        } else {
            listView.requestFocus();
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View selectedView = listView.getChildAt(0);
                    danceAdapter.updateButtonFocus(true, selectedView, 1);
                }
            }, 10L);
        }
    }

    private void loadDanceVideos() {
        showLoading();
        // The request differs from loadSquareVideos only in its second argument (4 here, 5 there).
        // Both ask for offset 0 and a page of 50.
        VideoCategoryBusinessImpl.getInstance().searchVoiceVideos(new VoiceVidioSearchParams(searchKey, 4, 0, 50), new ResultCallback<VideoResponse>() {

            @Override
            public void onSuccess(VideoResponse response) {
                dismissLoading();
                // The list is cached even when it is empty, and the server message becomes the
                // empty text. On failure the cache is left unchanged and the failure message is
                // shown.
                danceVideos = response.list;
                showVideos(danceVideos, response.message);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoading();
                showVideos(null, msg);
            }
        });
    }

    private void loadSquareVideos() {
        showLoading();
        VideoCategoryBusinessImpl.getInstance().searchVoiceVideos(new VoiceVidioSearchParams(searchKey, 5, 0, 50), new ResultCallback<VideoResponse>() {

            @Override
            public void onSuccess(VideoResponse response) {
                dismissLoading();
                squareVideos = response.list;
                showVideos(squareVideos, response.message);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoading();
                showVideos(null, msg);
            }
        });
    }

    /**
     * 显示加载菊花
     */
    public void showLoading() {
        // A dialog created here, unlike the one from initViews, has no back listener.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    @Override
    public void onItemSelected2(int position) {
        if (tabIndex == 0) {
            if (danceAdapter == null || danceAdapter.getSongs() == null || position >= danceAdapter.getSongs().size() || position < 0) {
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            } else {
                danceAdapter.openPlayer(position);
            }
        } else if (tabIndex == 1) {
            if (emptyLayout.getVisibility() == View.GONE && position < danceVideos.size()) {
                SquareDancePlayXMLActivity.startPlay(getActivity(), danceVideos, position);
            }
        } else if (tabIndex == 2) {
            if (emptyLayout.getVisibility() == View.GONE && position < squareVideos.size()) {
                SquareDancePlayXMLActivity.startPlay(getActivity(), squareVideos, position);
            }
        }
    }


    public interface CountListener {
        /**
         * 列表数量变化
         */
        void onCountChanged(int count);
    }

    /**
     * 设置监听器
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled. Key-up events and any keys not matched here return false,
        // so the host processes them.
        int keyCode = keyEvent.getKeyCode();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//方向右键
                return handleRightKey();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//方向左键
                return handleLeftKey();
            }
            // With the empty state shown and an icon focused, UP returns focus to the tabs.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && emptyLayout.getVisibility() == View.VISIBLE &&
                    (searchLeftIcon.hasFocus() || searchCenterIcon.hasFocus() || searchRightIcon.hasFocus())) {
                voiceSearchTabs.requestFocus();
                voiceSearchTabs.requestInitialFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Voice commands are never consumed here.
     */
    @Override
    public boolean onVoiceCommand(String message) {
        return false;
    }

    public void dismissLoading() {
        // Checking isShowing lets this be called after a fetch even when the dialog was already
        // closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPageChanged(int position) {
        // Only tab 0 reacts. It adds the song at that position to the user's list, with the same
        // "no song" toast when there is no adapter or the position is too high.
        if (tabIndex == 0) {
            if (danceAdapter == null || danceAdapter.getSongs() == null || position >= danceAdapter.getSongs().size()) {
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            } else {
                ServiceLocator.getUserStateModule().addSong(danceAdapter.getSongs().get(position));
            }
        }
    }

    @Override
    public void onStart2() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_dances, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens the last clicked video only when delegate login holds and the returned request
        // code is this fragment's request code.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn() && requestCode == this.requestCode) {
            SquareAppreciationTeachActivity.playVideo(getActivity(), selectedPosition, selectedVideos, this.requestCode, this.tabIndex == 1 ? 0 : 2);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from onViewCreated. The storage listener is cleared, not
        // restored.
        super.onDestroy();
        ServiceLocator.getUserInfoModule().removeListener(this);
        ExternalStorageManager2.getInstance().setListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views used by loadArguments already exist.
        loadArguments();
        ServiceLocator.getUserInfoModule().addListener(this);
        ExternalStorageManager2.getInstance().setListener(new LoadingView() {
            @Override
            public void onRetry() {

            }

            @Override
            public void showLoading5() {

            }

            @Override
            public void hideLoading5() {
                // When the storage manager finishes loading, the song rows are redrawn.
                if (danceAdapter != null) {
                    danceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showMessage(String code) {


            }
        });
        ProgressHub.getInstance().setListener(new ProgressHub.ProgressListener() {
            @Override
            public void onProgress(int index) {
                // A progress index moves the selection only when it is non-negative and below the
                // song adapter's count. For example, index 3 with 10 songs selects row 3, while
                // index -1 is ignored.
                if (listView != null) {
                    if (index < 0) {
                        return;
                    }
                    if (danceAdapter != null && index < danceAdapter.getCount()) {
                        listView.requestFocus();
                        listView.setSelection(index);
                    }
                }
            }
        });
        // Timing is recorded only if timingEnabled is set. It is false by default.
        if (timingEnabled) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon opens its own screen with a fixed id and a title string: -7 and -8 open the
        // appreciate/teach screen, and -82 opens the dance tab screen.
        int id = v.getId();
        if (id == R.id.iv_search_left) {
            SquareAppreciationTeachActivity.start(getActivity(), -7, getString(R.string.title_dance_appreciate));
        } else if (id == R.id.iv_search_center) {
            SquareAppreciationTeachActivity.start(getActivity(), -8, getString(R.string.title_dance_teach));
        } else if (id == R.id.iv_search_right) {
            DanceTabActivity.start(getActivity(), -82, getString(R.string.title_dance_team));
        }
    }

    @Override
    public void onPause2() {
        // Pausing, like stopping below, only redraws the song rows. It does not release anything.
        if (danceAdapter != null) {
            danceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop2() {
        if (danceAdapter != null) {
            danceAdapter.notifyDataSetChanged();
        }
    }

}
