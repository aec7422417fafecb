/*
 * Shows the songs of one saved song list on a TV screen and lets the user play, queue, download or
 * delete them by remote keys or by voice. The list id and title arrive as intent extras, and the
 * presenter loads songs in pages of 30; each page comes back through showSongs, which appends it
 * to the shared songs list that backs the adapter. Delete results return through
 * onOperationResult, which uses the position recorded when the delete was confirmed. Voice
 * commands arrive in onExecute, are turned into Handler messages and run on the main thread, while
 * onQuery publishes the phrases that onExecute understands.
 */
package com.ralnenix.karaoke.tv.music;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListPresenter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListView;
import com.ralnenix.karaoke.tv.mysonglistnew.SongListDetailsLeftView;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.logging.Logger;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListResponse;
import com.talbezo.karaoke.config.KaraokeConfig;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.animation.OnToggleListener.ToggleCallback;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySongListDetailsActivity extends MusicBaseActivity<
        MySongListPresenter> implements MvLibObserver, MySongListView, ITSceneListener {
    /**
     * Log tag used by the voice-control logging in handleMessage, onExecute and onQuery.
     */
    private String tag = "wlong";

    //语音控制api
    private TScene tScene;
    /**
     * Created in onCreate and given each incoming voice intent at the start of onExecute.
     */
    private Feedback feedback;

    private String albumName;
    /**
     * Id of the song list being shown, read from the intent in createView (0 if absent) and passed
     * to every load and delete request.
     */
    private int contentMenuId;

    /**
     * Songs loaded so far, in display order; the adapter, the left panel, play-all and delete all
     * read or change this same list.
     */
    private ArrayList<MvLibSongModel> songs;
    /**
     * Total song count reported by the server, shown in the left panel; it can exceed songs.size()
     * while pages are still unloaded, and is lowered by one on each successful delete.
     */
    private int childCount;

    private Button emptyButton;
    private LinearLayout emptyLayout;

    private SongListDetailsLeftView leftView;
    private TlcyListView songListView;

    private SongListAdapter adapter;
    private FlyAnimator itemPopupMenu;

    /**
     * Adapter position of the song whose delete was confirmed; onOperationResult removes this
     * entry once the server reports success.
     */
    private int deletePosition;

    /**
     * Kept so onDestroy can cancel a caching task that is still running.
     */
    private SongCacheTask loadTask;

    /**
     * The extra keys written here must match the ones createView reads back.
     */
    public static void launch(Activity activity, int contentMenuId,
                              String albumName) {
        Intent intent = new Intent(activity, MySongListDetailsActivity.class);
        intent.putExtra("name", albumName);
        intent.putExtra("contentMenuId", contentMenuId);
        activity.startActivity(intent);
    }

    private void initContentViews() {
        assistantCodeView.setVisibility(View.GONE);
        leftView = (SongListDetailsLeftView) findViewById(R.id.song_left_view);
        songListView = (TlcyListView) findViewById(R.id.song_list);
        // Pointing down-focus at the list itself keeps the down key from moving focus out of the
        // list below its last row.
        songListView.setNextFocusDownId(songListView.getId());
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        emptyButton = (Button) findViewById(R.id.empty_btn);
        // On an empty list the button opens song search and closes this screen.
        emptyButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMusicSearch(MySongListDetailsActivity.this, 0, "", false);
                finish();
            }
        });

        songListView.setAnimation(true);
        // With downloading enabled the rows get four buttons, including a download button and a
        // text delete button; otherwise three, ending in an icon delete button.
        SongListAdapter.ButtonConfig[] butons = KaraokeConfig.downloadEnabled ? new SongListAdapter.ButtonConfig[]{new SongListAdapter.ButtonConfig(R.drawable.icon_singed,
                R.drawable.icon_singed_focus, 0),
                new SongListAdapter.ButtonConfig(R.drawable.icon_add,
                        R.drawable.icon_add_focus, 1),
                new SongListAdapter.ButtonConfig(R.drawable.icon_down,
                        R.drawable.icon_down_focus, 3),
                new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete),
                        7)} : new SongListAdapter.ButtonConfig[]{
                new SongListAdapter.ButtonConfig(R.drawable.icon_singed,
                        R.drawable.icon_singed_focus, 0),
                new SongListAdapter.ButtonConfig(R.drawable.icon_add,
                        R.drawable.icon_add_focus, 1),
                new SongListAdapter.ButtonConfig(R.drawable.icon_delete,
                        R.drawable.icon_delete_focus, 7)};
        adapter = new SongListAdapter(this, false, butons);
        adapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(final SongListAdapter.ViewHolder holder, int index) {
                // The key index that means delete differs between the two button sets, so the
                // check follows KaraokeConfig.downloadEnabled; any other index returns false and
                // is left to the adapter.
                if ((index == 4 && KaraokeConfig.downloadEnabled) || (index == 2 && !KaraokeConfig.downloadEnabled)) {
                    // 删除动作
                    DialogHelper.showActivityCallbackDialog(0,
                            MySongListDetailsActivity.this,
                            getString(R.string
                                    .text_verify_delete_song),
                            new OwnerCallback() {
                                // Confirm path: hides the row mask, records the row position, then
                                // asks the presenter to remove that song id from this list; the
                                // result arrives in onOperationResult.
                                @Override
                                public void bindOwner(ViewNode viewNode) {
                                    adapter.dismissMask(holder);
                                    deletePosition = holder.position;
                                    presenter.deleteSongFromSheet(adapter.getItems().get(holder.position).id,
                                            contentMenuId);
                                }
                            }, new OwnerCallback() {
                                // Cancel path only hides the row mask and leaves the list
                                // unchanged.
                                @Override
                                public void bindOwner(
                                        ViewNode viewNode) {
                                    adapter.dismissMask(holder);

                                }
                            });
                    // Returning true consumes the key so the adapter does no further handling for
                    // it.
                    return true;
                }
                return false;
            }
        });
        itemPopupMenu = new FlyAnimator(this);
        // Each callback starts a fly animation from the touched row view to the matching toolbar
        // button in buttonsView.
        adapter.setButtonListener(new SongListAdapter.ButtonListener() {

            @Override
            public void onAddedToList(View mask) {
                itemPopupMenu.setViews(mask,
                        buttonsView.getYidianBtn()).start();
            }

            @Override
            public void onDownloadStarted(View mask) {
                itemPopupMenu.setViews(mask, buttonsView.getDownBtn())
                        .start();
            }

            @Override
            public void onSongAction(View view) {
                itemPopupMenu
                        .setViews(view, buttonsView.getGedanBtn())
                        .start();
            }
        });
        songListView.setAdapter(adapter);

        leftView.setTvAlbumName(albumName);

        final View allSongsButton = leftView.getBtnAllSongs();
        final View downloadAllButton = leftView.getBtnAllDownload();

        leftView.setISongListDetailLeftListener(new SongListDetailsLeftView.OnDetailClickListener() {
            @Override
            public void onViewClicked(View view) {
                // Size is read at click time, so play-all starts with the songs loaded up to that
                // moment, not the full childCount.
                final int size = songs.size();
                if (view == downloadAllButton) {
                    // Download-all needs a network connection; without one only a toast is shown.
                    if (ClientParams.isNetworkAvailable(MySongListDetailsActivity.this)) {
                        startDownloadAll();
                    } else {
                        ToastHelper.showAppMessage(
                                MySongListDetailsActivity.this,
                                getString(R.string
                                        .uitext_network_disconnection));
                    }
                } else if (view == allSongsButton && size > 0) {
                    // Songs are first processed by SongCacheTask; playback starts only in
                    // onCacheDone, beginning with the first song and passing the whole list.
                    loadTask = new SongCacheTask();
                    loadTask.setListener(new SongCacheTask.CacheListener() {
                        @Override
                        public void onCacheDone() {
                            MvLibSongModel song = songs.get(0);
                            Navigator.playZdySongs(MySongListDetailsActivity.this, size
                                    , MvAdapterModes.MODE_PLAIN, "",
                                    song, songs, 1, false, true, false);
                        }
                    });
                    loadTask.execute(new ArrayList[]{songs});
                }
            }
        });
        // Paging: the offset is the number of rows already shown, so with 30 rows loaded the next
        // request asks for songs from index 30, 30 at a time, and showSongs appends them.
        songListView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean toMask, ToggleCallback callback) {
                presenter.setLoadOptions(toMask, callback);
                presenter.loadSheetSongs(contentMenuId, adapter.getCount(), 30);
            }
        });
        buttonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {
            @Override
            public boolean onDownFocus() {
                // Down from the toolbar enters the list only when it has rows; returning false
                // leaves the key to default focus handling.
                if (adapter.getItems().size() > 0) {
                    songListView.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        leftView.setKeyRightListener(new SongListDetailsLeftView.OnKeyRightListener() {
            @Override
            public boolean onRightKey() {
                songListView.requestFocus();
                return true;
            }
        });
    }

    /**
     * Users who are not logged in get the login flow, with the login mode chosen by
     * AppConfig.alternateLogin; the empty callbacks mean a successful login does not start the
     * download here. Logged-in users are checked for TV VIP status.
     */
    private void startDownloadAll() {
        if (!KaraokeSdk.getInstance().getBusinessFactory().getLoginBusiness().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(this, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, AppConfig.alternateLogin ? 1 : 0);
        } else {
            if (KaraokeSdk.getInstance().getBusinessFactory().getLoginBusiness().getLoginInfo().user.isTvVip()) {
                ToastHelper.showAppMessage(this, getString(R.string.start_all_download_string));
                // Adapter null check guards calls that come before initContentViews has built it.
                if (adapter == null) {
                    return;
                }
                // Queues every loaded row, which can be fewer than childCount if more pages
                // remain.
                DownloadController.getInstance(this).addDownloads(adapter.getItems());
            } else {
                // Users who are not VIP are sent to the membership screen instead of downloading.
                startActivity(new Intent(this, MemberActivity.class));
            }
            // The click event is recorded for any logged-in user, VIP or not.
            UmengAgent.onEvent(this, "ClickDown");
        }
    }

    @Override
    protected void createView() {
        // Reads the extras written by launch; a missing id falls back to 0.
        albumName = getIntent().getStringExtra("name");
        contentMenuId = getIntent().getIntExtra("contentMenuId", 0);
        songs = new ArrayList<>();
    }

    @Override
    public void showSongs(GetContentMenuSongListResponse response) {
        // Pages are appended, not replaced, which is why onPause clears the list before onResume
        // reloads from offset 0.
        songs.addAll(response.list);
        childCount = response.childCount;
        if (songs.size() > 0) {
            // The left panel shows the first song's category image and the server's total count.
            String imgurl = songs.get(0).getCategory().image;
            leftView.bind(imgurl, response.childCount);
        }
        adapter.setItems(songs);
        if (songs.size() > 0) {
            leftView.setVisibility(View.VISIBLE);
            songListView.setVisibility(View.VISIBLE);
            assistantCodeView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Focus goes to the list when it has songs, otherwise to the empty-state button so the
            // remote can still act.
            songListView.requestFocus();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            songListView.setVisibility(View.GONE);
            assistantCodeView.setVisibility(View.GONE);
            emptyButton.requestFocus();
        }
    }

    @Override
    public void onOperationResult(boolean success, String msg) {
        if (success) {
            // The bounds check skips the removal if the list has shrunk since the delete was
            // confirmed, for example after onPause cleared it.
            if (songs.size() > deletePosition) {
                songs.remove(deletePosition);
                childCount--;
                // When songs remain, the adapter and left panel are refreshed with the new first
                // image and the lowered count.
                if (songs.size() > 0) {
                    adapter.setItems(songs);
                    leftView.bind(songs.get(0).getCategory().image, childCount);
                } else {
                    // Removing the last song switches to the empty state and moves focus to its
                    // button.
                    adapter.notifyDataSetChanged();
                    leftView.bind("", 0);
                    adapter.hideMask();
                    songListView.setVisibility(View.GONE);
                    assistantCodeView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyButton.requestFocus();
                }
            }
        } else {
            // On failure the server message is shown and the list is left unchanged.
            ToastHelper.showAppMessage(this, msg);
        }
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // Row-level voice commands are offered to the adapter first; only unhandled ones go to the
        // base class.
        if (adapter != null && adapter.handleVoiceCommand(command)) {
            // 处理一个项目相关的操作
            return true;
        }
        return super.onVoiceCommand(command);
    }

    /**
     * Pages the list by roughly one screen of rows. selectCount is the visible child count minus
     * 2, so with 8 children it is 6: paging down from lastPosition 5 in 20 items selects 10,
     * paging up from firstPosition 10 selects 5.
     */
    @Override
    protected void onPageScroll(boolean down) {
        if (AppUtils.isActivityOnTop(this)) {
            selectedPosition = songListView.getSelectedItemPosition();
            int selectCount = songListView.getChildCount() - 2;
            int firstPosition = songListView.getFirstVisiblePosition();
            int lastPosition = songListView.getLastVisiblePosition();
            Logger.error("onHandlePage", "" + selectCount);
            if (down) {// 下一页
                // Paging happens only when there are more items than one page; near either end the
                // selection is clamped to the last or first item.
                if (adapter.getCount() > selectCount) {
                    if (adapter.getCount() > (lastPosition + selectCount)) {
                        songListView.setSelection((lastPosition + selectCount) - 1);
                    } else {
                        songListView.setSelection(adapter.getCount() - 1);
                    }
                    songListView.requestFocus();
                }
            } else {//上一页
                if (adapter.getCount() > selectCount) {
                    if (firstPosition - selectCount > 0) {
                        songListView.setSelection((firstPosition - selectCount) + 1);
                    } else {
                        songListView.setSelection(0);
                    }
                    songListView.requestFocus();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void dismissLoadingView() {
        hideLoading();
    }

    @Override
    protected void onIndexSelected(int index) {
        if (AppUtils.isActivityOnTop(this)) {
            // Index is 1-based: 1 selects the first row, and values outside 1..count are ignored.
            if (index > 0 && index <= adapter.getCount()) {// 通过语音进行选歌
                MvLibSongModel song = adapter.getItems().get(index - 1);
                adapter.play(song);
            }
        }
    }

    @Override
    public void onStart2() {
        // Refreshes every row so its state is drawn again; onPause2 and onStop2 do the same.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 填充内容视图
        final View root = ScreenAdapter.inflate(R.layout.activity_my_songlist_details, (ViewGroup) null);
        // The -1 values are MATCH_PARENT, so the inflated layout fills the screen.
        addContentView(root, new RelativeLayout.LayoutParams(-1, -1));
        initContentViews();

        // Registers this screen with the download controller; onDestroy removes it again.
        DownloadController.getInstance(this).setObserver(this);
    }

    @Override
    protected void bindViews() {
        // The presenter reports back through the MySongListView methods this class implements.
        presenter = new MySongListPresenter();
        presenter.setView(this);
    }

    int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice scene is started in onStart and released in onStop.
        tScene = new TScene(this);
        feedback = new Feedback(this);
    }

    /**
     * Main-looper Handler that runs voice actions on the UI thread, whatever thread onExecute is
     * called on; what 0 plays the row at 1-based index arg1, and what 1 to 6 match the named
     * commands in onExecute.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.error(tag, "handleMessage------arg1---" + msg.arg1);
            Logger.error(tag, "handleMessage------what---" + msg.what);
            switch (msg.what) {
                case 0:
                    int index = msg.arg1;
                    // Numbers outside 1..count show a "not found" toast instead of playing.
                    if (index > 0 && index <= adapter.getCount()) {
                        adapter.play(adapter.getItems().get(index - 1));
                    } else {
                        ToastHelper.showMessage(MySongListDetailsActivity.this, "抱歉，没有您要播放的歌曲！");
                    }
                    break;
                // Same play-all flow as the left panel button: cache first, then play from the
                // first song.
                case 1: {
                    int count = songs.size();
                    if (count > 0) {
                        loadTask = new SongCacheTask();
                        loadTask.setListener(new SongCacheTask.CacheListener() {
                            @Override
                            public void onCacheDone() {
                                MvLibSongModel song = songs.get(0);
                                Navigator.playZdySongs(MySongListDetailsActivity.this, count
                                        , MvAdapterModes.MODE_PLAIN, "",
                                        song, songs, 1, false, true, false);
                            }
                        });
                        loadTask.execute(new ArrayList[]{songs});
                    }
                }
                break;
                case 2: {
                    if (ClientParams.isNetworkAvailable(MySongListDetailsActivity.this)) {
                        startDownloadAll();
                    } else {
                        ToastHelper.showAppMessage(
                                MySongListDetailsActivity.this,
                                getString(R.string
                                        .uitext_network_disconnection));
                    }
                }
                break;
                case 3: {
                    Navigator.openSelectedMusicList(MySongListDetailsActivity.this, null, false);
                }
                break;
                case 4: {
                    MySongListNewActivity.start(MySongListDetailsActivity.this);
                }
                break;
                case 5: {
                    LocalAccompanimentActivity.launch(MySongListDetailsActivity.this, getResources().getString(R.string.person_download_tip));
                }
                break;
                case 6: {
                    //去选歌
                    Navigator.openMusicSearch(MySongListDetailsActivity.this, 0, "", false);
                    finish();
                }
            }
        }
    };
    /**
     * Fixed voice phrases that onQuery publishes as commands; each must match a case label in
     * onExecute.
     */
    String[] commandNames = {"演唱所有歌曲", "全部下载", "已点歌曲", "我的歌单", "已下载", "去选歌"};

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        Logger.debug(tag, "onExecute------" + Uri.decode(intent.toURI()));
        // Only intents tagged with the scene name that onQuery publishes are handled; anything
        // else is ignored.
        if (intent.hasExtra("_scene")) {
            String scene = intent.getStringExtra("_scene");
            if (scene.equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
                if (intent.hasExtra("_command")) {
                    String command = intent.getStringExtra("_command");
                    switch (command) {
                        case "演唱所有歌曲"://当前页面，点击演唱所有歌曲按钮的功能，直接播放当前页面的所有歌曲
                            handler.sendEmptyMessage(1);
                            break;
                        case "全部下载"://当前页面，点击全部下载按钮的功能
                            handler.sendEmptyMessage(2);
                            break;
                        case "已点歌曲"://当前页面，点已点歌曲的操作
                            handler.sendEmptyMessage(3);
                            break;
                        case "我的歌单"://当前页面，我的歌单的操作
                            handler.sendEmptyMessage(4);
                            break;
                        case "已下载"://当前页面，点已下载歌曲的操作
                            handler.sendEmptyMessage(5);
                            break;
                        case "去选歌"://去选歌的操作
                            handler.sendEmptyMessage(6);
                            break;
                        default:
                            // Any command that is not a fixed phrase is taken as a row key from
                            // onQuery, which is 0-based; adding 1 gives the 1-based index
                            // handleMessage expects, so key "2" plays the third song.
                            int index = Integer.parseInt(command);
                            Logger.debug(tag, "onExecute-----command-" + command);
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = 0;
                                //数字+1是因为onQuery里添加列表数据是新建的JSONObject，下标从0开始
                                message.arg1 = index + 1;
                                handler.sendMessage(message);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            // Clearing here keeps showSongs from appending a second copy when onResume reloads
            // from the start.
            songs.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String onQuery() {
        // Builds the voice vocabulary: each row key maps to the song name and to its ordinal
        // phrase, such as "第3首" for key "2", and each fixed command maps to its own phrase.
        JSONObject object = new JSONObject();
        try {
            object.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject tempObj = new JSONObject();
            for (int i = 0; i < adapter.getCount(); i++) {
                JSONArray commands = new JSONArray();
                commands.put(adapter.getItems().get(i).getName());
                commands.put("第" + (i + 1) + "首");
                tempObj.put(String.valueOf(i), commands);
            }
            for (int i = 0; i < commandNames.length; i++) {
                JSONArray commands = new JSONArray();
                commands.put(commandNames[i]);
                tempObj.put(commandNames[i], commands);
            }
            object.put("_commands", tempObj);
            Logger.debug(tag, "onQuery= " + object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes forward, refilling the list that
        // onPause cleared.
        presenter.loadSheetSongs(contentMenuId, 0, 30);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tScene != null) {
            tScene.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (tScene != null) {
            tScene.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadController.getInstance(this).removeObserver(this);
        if (loadTask != null) {
            // Passing false lets a running task finish its current work rather than interrupting
            // its thread.
            loadTask.cancel(false);
        }
    }

    @Override
    public void onPause2() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
        adapter.notifyDataSetChanged();
    }
}
