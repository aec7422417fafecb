/*
 * Shows the user's queue of chosen karaoke songs on a TV screen and lets the user play, move to
 * the top, delete, clear or download them with the remote or by voice. PlayQueueController loads
 * the queue and hands it to showQueue, which either fills SongListAdapter or switches to the empty
 * layout. While the activity is resumed, SelectedMusicDb change notifications reach
 * onCountChanged, which reloads the queue, so every edit made here shows up through that one path.
 * For voice, onQuery sends the voice scene the song positions and the fixed command words.
 * onExecute turns the recognized command into a message on messageHandler, which runs the matching
 * action on the main thread. Listeners are added and removed in lifecycle pairs: download observer
 * in onCreate/onDestroy, database listener in onResume/onPause, voice scene in onStart/onStop.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.config.KaraokeConfig;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.music.category2.PlayQueueController;
import com.ralnenix.karaoke.tv.mvlib.ExternalStorageChecker;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.config.DeviceConfig;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home-key listener finishes the activity, the count listener reloads the queue, the observer
 * is registered with DownloadController, and the scene listener answers voice queries and
 * commands.
 */
public class SelectedMusicListActivity extends BaseVoiceControllerActivity<PlayQueueController> implements HomeKeyManager.HomeKeyListener, SelectedMusicDb.CountListener, MvLibObserver, ITSceneListener {

    private String logTag = "jdoe";

    private MusicBaseButtonsView buttonsView;
    private Button downloadButton;
    private SongListAdapter songAdapter;
    private TlcyListView songListView;
    private TextView titleView;
    private TextView songCountView;
    private Button editButton;
    private LinearLayout emptyLayout;
    private RelativeLayout imageLayout;
    private Button emptyButton;
    private AssistantQrCodeView assistantQrCode;
    private AssistantQrCodeView emptyQrCode;

    /**
     * 按键的次数，长按时一直累加。
     */
    private int keyPressCount;


    private Feedback feedback;
    private TScene voiceScene;
    /**
     * Bound to the main looper, so actions requested from onExecute run on the UI thread. what 0
     * plays a song, with arg1 as its one-based position; 1 to 6 are the fixed voice commands, in
     * the same order as voiceCommands, with the two spellings of clear sharing 1.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

            Logger.error(logTag, "handleMessage------arg1---" + msg.arg1);
            Logger.error(logTag, "handleMessage------what---" + msg.what);

            switch (msg.what) {
                case 0:
                    int index = msg.arg1;
                    // arg1 is one-based: with 5 songs, arg1 = 3 plays getItems().get(2), and arg1
                    // = 0 or 6 shows the "no such song" toast.
                    if (index > 0 && index <= songAdapter.getCount()) {
                        songAdapter.play(songAdapter.getItems().get(index - 1));
                    } else {
                        ToastHelper.showMessage(SelectedMusicListActivity.this, "抱歉，没有您要播放的歌曲！");
                    }
                    break;

                case 1://清空
                    confirmClearSelected();
                    break;

                case 2://全部下载
                    checkAndDownload();
                    break;

                case 3://已点歌曲
                    Navigator.openSelectedMusicList(SelectedMusicListActivity.this, null, false);
                    break;

                case 4://我的歌单
                    MySongListNewActivity.start(SelectedMusicListActivity.this);
                    break;

                case 5://已下载
                    LocalAccompanimentActivity.launch(SelectedMusicListActivity.this, getResources().getString(R.string.person_download_tip));
                    break;

                case 6://去点歌
                    Navigator.openMusicSearch(SelectedMusicListActivity.this, 0, "", false);
                    // The search screen opens in place of this one, so this activity is finished
                    // rather than left underneath.
                    finish();
                    break;
            }
        }
    };

    //语音 命令列表
    String[] voiceCommands = {"清空", "青空", "全部下载", "已点歌曲", "我的歌单", "已下载", "去点歌"};
    String effectName;

    /**
     * The "karaoke_home" extra is added only when isFromHome is true; its value is the key itself.
     */
    public static void start(Context context, String effectName, boolean isFromHome) {
        Intent i = new Intent(context, SelectedMusicListActivity.class);
        i.putExtra("effectName", effectName);
        if (isFromHome) {
            i.putExtra("karaoke_home", "karaoke_home");
        }
        context.startActivity(i);
    }

    /**
     * Shared by the download button and the "全部下载" voice command; with no network only a toast is
     * shown and startDownload is never reached.
     */
    private void checkAndDownload() {
        if (!ClientParams.isNetworkAvailable(SelectedMusicListActivity.this)) {
            ToastHelper.showAppMessage(SelectedMusicListActivity.this, getResources().getString(R.string.uitext_network_disconnection));
        } else {
            startDownload();
        }
    }

    /**
     * 歌曲数量中的数字高亮显示
     */
    private void showSongCount(String count) {

        // The count is inserted into the string resource template, and the same count text is then
        // located in the result to color it.
        String content = String.format(getString(R.string.dance_album_song_count), count);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The span covers the first occurrence of the count text: for count "12", it starts at
        // content.indexOf("12") and is two characters long, colored with them_color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.them_color)), content.indexOf(count), content.indexOf(count) + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        songCountView.setText(spannableStringBuilder);
    }

    /**
     * 切换空状态显示
     */
    private void showEmptyState(boolean isEmpty) {
        // The empty state hides every list-related view, including the QR code, and shows only
        // emptyLayout.
        if (isEmpty) {
            assistantQrCode.setVisibility(View.GONE);
            buttonsView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            songCountView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            songListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The focus request is posted instead of called directly, so it runs after the
            // visibility changes above rather than while emptyButton is still hidden.
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyButton.requestFocus();
                }
            }, 100);
        } else {
            assistantQrCode.setVisibility(View.VISIBLE);
            buttonsView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            songCountView.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            // The download button becomes visible again only when downloads are enabled, so on
            // other devices it stays hidden as initViews left it.
            if (DeviceConfig.downloadEnabled) {
                downloadButton.setVisibility(View.VISIBLE);
            }
            songListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songListView.requestFocus();
                }
            }, 10);
        }
    }


    /**
     * 开始下载
     */
    private void startDownload() {
        // A user who is not logged in is sent to login. Both callbacks are empty, so the download
        // is not resumed afterwards and has to be started again.
        if (!KaraokeSdk.getInstance().getAccountModule().getUserManager().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(SelectedMusicListActivity.this, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, KaraokeConfig.useAltLogin ? 1 : 0);
        } else {
            // Only a TV VIP user gets the toast and the whole adapter list handed to
            // DownloadController; other logged-in users are sent to MemberActivity.
            if (KaraokeSdk.getInstance().getAccountModule().getUserManager().getLoginInfo().user.isTvVip()) {
                ToastHelper.showAppMessage(SelectedMusicListActivity.this, "已将所有歌曲添加至下载队列，您可前往已下载歌曲查看下载进度");
                DownloadController.getInstance(SelectedMusicListActivity.this).removeDownloads(songAdapter.getItems());
            } else {
                startActivity(new Intent(SelectedMusicListActivity.this, MemberActivity.class));
            }

            // Recorded for every logged-in user, VIP or not, but not when the login screen was
            // shown.
            UmengAgent.onEvent(SelectedMusicListActivity.this, "ClickDown");
        }
    }

    /**
     * 清空（青空）
     */
    private void confirmClearSelected() {
        // The database action runs only from the dialog's confirm callback. The table change then
        // reaches onCountChanged, which reloads the list.
        DialogHelper.showActivityOptionDialog(0, this, getString(R.string.text_verify_clean_selected_music), new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode owner) {
                SelectedMusicDb.createOriginalTable().createAudiosTable();
            }
        });
    }


    /**
     * 监听db增删改
     */
    @Override
    public void onCountChanged(int count) {
        // Fires for every insert, delete or update in the selected-song table, but only while
        // resumed, since the listener is added in onResume and removed in onPause.
        presenter.loadQueue();
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // The adapter gets the first chance at a voice command; the base activity handles it only
        // when the adapter is absent or declines it.
        if (songAdapter != null && songAdapter.handleVoiceCommand(command)) {
            return true;
        }

        return super.onVoiceCommand(command);
    }

    @Override
    protected void createView() {
        // This value is later replaced in initViews by the title string resource.
        effectName = getIntent().getStringExtra("effectName");
    }

    /**
     * @param isDown true 下一页；false 上一页
     */
    @Override
    protected void onPageScroll(boolean isDown) {
        // Page size is the number of child views minus 2. Example: 8 children give a page of 6;
        // with 30 songs and lastVisible 5, paging down selects 5 + 6 - 1 = 10. With firstVisible
        // 10, paging up selects 10 - 6 + 1 = 5. Nothing moves when the whole list fits in one
        // page.
        if (AppUtils.isActivityOnTop(this)) {
            selectedPosition = songListView.getSelectedItemPosition();
            int songCount = songListView.getChildCount() - 2;
            int firstItemPosition = songListView.getFirstVisiblePosition();
            int lastItemPosition = songListView.getLastVisiblePosition();
            Logger.error("onHandlePage", "" + songCount);
            if (isDown) {
                if ((songAdapter.getCount()) > songCount) {
                    // When a full page does not fit below the last visible row, the selection goes
                    // to the last song instead.
                    if (songAdapter.getCount() > lastItemPosition + songCount) {

                        songListView.setSelection(lastItemPosition + songCount - 1);
                    } else {
                        songListView.setSelection(songAdapter.getCount() - 1);
                    }
                    songListView.requestFocus();
                }

            } else {
                if (songAdapter.getCount() > songCount) {
                    // When fewer than a page of rows lie above, the selection clamps to the first
                    // song.
                    if (firstItemPosition - songCount > 0) {
                        songListView.setSelection(firstItemPosition - songCount + 1);
                    } else {
                        songListView.setSelection(0);
                    }
                    songListView.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onIndexSelected(int songIndex) {
        if (AppUtils.isActivityOnTop(this)) {
            if (songIndex > 0 && songIndex <= songAdapter.getCount()) {
                songAdapter.play(songAdapter.getItems().get(songIndex - 1));
            }
        }
    }

    /**
     * Written only by onPageScroll.
     */
    int selectedPosition = 0;

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The dialog appears only when disconnected, and only while resumed.
        if (!connected && resumed) {
            // Both buttons' callbacks are empty, so either choice only closes the dialog.
            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            });
        }
    }

    @Override
    public void onStart2() {
        // onStart2, onPause2 and onStop2 only redraw the list rows.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Any key release resets the long-press counter, so counting in the adapter's key handler
        // always starts fresh with each new press.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            keyPressCount = 0;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key's down event calls handleHomeIntent before normal dispatch;
            // onBackPressed, reached through super, calls it again and finishes.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Navigator.handleHomeIntent(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById below; each field assigned here is used,
        // without a null check, by showEmptyState and the other methods.
        setContentView(R.layout.selected_music_activity);
        assistantQrCode = (AssistantQrCodeView) findViewById(R.id.assistan_code);
        emptyQrCode = (AssistantQrCodeView) findViewById(R.id.empty_qrcode);
        buttonsView = (MusicBaseButtonsView) findViewById(R.id.buttons);
        imageLayout = (RelativeLayout) findViewById(R.id.imaglayout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        emptyButton = (Button) findViewById(R.id.empty_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        songCountView = (TextView) findViewById(R.id.num_music_tv);
        editButton = (Button) findViewById(R.id.edit_name_btn);
        downloadButton = (Button) findViewById(R.id.download_btn);
        // Hidden at once on devices without downloads; showEmptyState never shows it again for
        // them.
        if (!DeviceConfig.downloadEnabled) {
            downloadButton.setVisibility(View.GONE);
        }
        songListView = (TlcyListView) findViewById(R.id.list);
        // The list is given the adapter further below, after the adapter's listeners are set up.
        songListView.setAnimation(true);

        /**
         * 空页面的“回到点歌页面”按钮
         */
        emptyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Navigator.openMusicSearch(SelectedMusicListActivity.this, 0, "", false);
                finish();
            }
        });
        /**
         * 清空按钮
         */
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmClearSelected();
            }
        });

        // The action is not checked, so both the down and up events of DPAD_RIGHT are consumed,
        // and focus goes from the edit button to the list.
        editButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Logger.error("jdoe", "editbt---onkey");
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        downloadButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Logger.error("jdoe", "downloadBtn---onkey");
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return false;
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkAndDownload();
            }
        });

        effectName = getString(R.string.title_selected_music);
        if (effectName != null) {
            titleView.setText(effectName);
        }

        // The "下载" button is added only when downloads are enabled. This changes the row's button
        // count and is why the delete check below depends on the same flag.
        SongListAdapter.ButtonConfig[] buttons = null;
        if (DeviceConfig.downloadEnabled) {
            buttons = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                    new SongListAdapter.ButtonConfig(R.drawable.icon_top, R.drawable.icon_top_focus, 6),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),
                    new SongListAdapter.ButtonConfig("下载", 3),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7),
            };
        } else {
            buttons = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                    new SongListAdapter.ButtonConfig(R.drawable.icon_top, R.drawable.icon_top_focus, 6),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7),
            };
        }

        // The adapter is built with this activity, true and the button row chosen above.
        songAdapter = new SongListAdapter(this, true, buttons);

        songAdapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(SongListAdapter.ViewHolder holder, int buttonIndex) {

                // Button 1 moves the selected song to position 0. It is skipped when the song is
                // already first, but the key is still consumed.
                if (buttonIndex == 1) {
                    // The list's current selection, not the holder, gives the song to move; the
                    // reordered result comes back through the presenter.
                    int songPosition = songListView.getSelectedItemPosition();
                    if (songPosition != 0) {
                        presenter.moveSong(songAdapter.getItems(), songPosition, 0);
                    }
                    return true;
                }
                // The delete button's index depends on whether the download button is in the row.
                // Including it shifts the later buttons, so the index is 5 with downloads enabled
                // and 4 without.
                if ((buttonIndex == 5 && DeviceConfig.downloadEnabled) || (buttonIndex == 4 && !DeviceConfig.downloadEnabled)) {
                    DialogHelper.showActivityOptionDialog(0, SelectedMusicListActivity.this, getString(R.string.verify_delete_selected_songs), new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode owner) {
                            // The item's mask is dismissed before the row is deleted by
                            // holder.position. The table change then triggers onCountChanged and a
                            // reload.
                            songAdapter.dismissMask(holder);
                            SelectedMusicDb.createOriginalTable().deleteSong(songAdapter.getItems().get(holder.position));
                        }
                    });
                    return true;
                }

                return false;
            }
        });

        songListView.setAdapter(songAdapter);
        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, View view, int position) {
                // Holding a key sends repeated ACTION_DOWN events. On the 20th in a row, the list
                // is redrawn, jumps to the first song and keeps focus, and that event is consumed.
                // Example: 19 repeats pass through, the 20th resets the count to 0 and returns
                // true.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyPressCount++;
                    if (keyPressCount >= 20) {
                        songAdapter.notifyDataSetChanged();
                        songListView.setSelection(0);
                        songListView.smoothScrollToPosition(0);
                        // Focus is requested 100 ms later, after the jump and smooth scroll have
                        // started.
                        songListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                songListView.requestFocus();
                            }
                        }, 100);

                        keyPressCount = 0;
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyPressCount = 0;
                }
                return false;
            }

            @Override
            public boolean onLeftEdge(View view, int position) {
                return false;
            }
        });

        /**
         * “按键下一个”监听
         */
        buttonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {

            @Override
            public boolean onDownFocus() {
                // DPAD_DOWN from the top buttons goes into the list only when it has songs. The
                // method always returns true, so focus stays on the buttons when the list is
                // empty.
                if (songAdapter.getItems().size() > 0) {
                    songListView.requestFocus();
                }
                return true;
            }
        });
    }


    @Override
    protected void bindViews() {
        // The presenter is created here. onCountChanged and the move-to-top action call it, so
        // they depend on this having run.
        presenter = new PlayQueueController();
        presenter.setView(new PlayQueueController.QueueView() {

            @Override
            public void onError(String message) {

                SelectedMusicListActivity.this.showToast(message);
            }

            @Override
            public void showQueue(ArrayList<MvLibSongModel> songs) {
                // A null or empty queue switches to the empty layout and clears the adapter's
                // items.
                if (songs == null || songs.size() == 0) {
                    showEmptyState(true);
                    // The mask is hidden before the items are replaced with an empty list, so no
                    // mask is left on a row that is gone.
                    songAdapter.hideMask();
                    songAdapter.setItems(new ArrayList<MvLibSongModel>());
                } else {
                    showEmptyState(false);
                    songAdapter.setItems(songs);
                    // The count text is updated only for a non-empty queue; in the empty state it
                    // is hidden.
                    showSongCount(String.valueOf(songs.size()));
                }
            }

            @Override
            public void onFinish() {
                SelectedMusicListActivity.this.hideLoading();
            }

            @Override
            public void onStart() {
                SelectedMusicListActivity.this.showLoading();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then handleHomeIntent, then finishes this activity.
        super.onBackPressed();
        Navigator.handleHomeIntent(SelectedMusicListActivity.this);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer registered here is removed in onDestroy.
        DownloadController.getInstance(this).setObserver(this);

        // 短语音集成
        voiceScene = new TScene(this);
        // voiceScene is created here, so the null checks in onStart and onStop fail only if
        // onCreate did not get this far.
        feedback = new Feedback(this);
        HomeKeyManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadController.getInstance(this).removeObserver(this);
        if (messageHandler != null) {
            // Clears any queued voice messages so actions posted from onExecute do not run after
            // the activity is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }

        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public void onExecute(Intent intent) {

        // 语音指令执行
        feedback.begin(intent);

        Logger.debug(logTag, "onExecute------" + Uri.decode(intent.toURI()));

        if (intent.hasExtra("_scene")) {
            String sSceneCls = intent.getStringExtra("_scene");

            // 场景验证
            if (sSceneCls.equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {

                if (intent.hasExtra("_command")) {
                    String sCommand = intent.getStringExtra("_command");

                    switch (sCommand) {
                        //清空
                        case "清空":
                        case "青空":
                            messageHandler.sendEmptyMessage(1);
                            break;

                        //全部下载
                        case "全部下载":
                            messageHandler.sendEmptyMessage(2);
                            break;

                        //已点歌曲
                        case "已点歌曲":
                            messageHandler.sendEmptyMessage(3);
                            break;

                        //我的歌单
                        case "我的歌单":
                            messageHandler.sendEmptyMessage(4);
                            break;

                        //已下载
                        case "已下载":
                            messageHandler.sendEmptyMessage(5);
                            break;

                        //去点歌
                        case "去点歌":
                            messageHandler.sendEmptyMessage(6);
                            break;


                        default:
                            // Any other command is taken as a song key from onQuery, which is
                            // zero-based, and sent one-based. Example: "第3首" arrives as "2", arg1
                            // becomes 3, and the handler plays getItems().get(2).
                            int commandPosition = Integer.parseInt(sCommand);
                            Logger.debug(logTag, "onExecute-----command-" + sCommand);
                            if (messageHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.arg1 = commandPosition + 1;
                                messageHandler.sendMessage(msg);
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
        // Any external-storage dialog is dismissed on pause when downloads are configured; the
        // database listener is also removed so onCountChanged stops firing while paused.
        if (AppConfig.needDownload) {
            ExternalStorageChecker.getInstance().dismissDialog();
        }
        //监听db增删改
        SelectedMusicDb.createOriginalTable().removeListener(this);
    }


    @Override
    public String onQuery() {
        // The reply names the scene, then maps each command key to the phrases that trigger it.
        JSONObject scenes = new JSONObject();
        try {
            scenes.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");

            // 场景内命令
            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < songAdapter.getCount(); i++) {
                JSONArray jsonArray = new JSONArray();
                // Each song can be called by its name or by its one-based ordinal phrase, both
                // under the zero-based index key that onExecute parses.
                jsonArray.put(songAdapter.getItems().get(i).getName());
                jsonArray.put("第" + String.valueOf(i + 1) + "首");
                jsonObject.put(String.valueOf(i), jsonArray);
            }

            // Each fixed command maps only to itself. "清空" and "青空" are both registered, and both
            // lead to clear.
            for (int i = 0; i < voiceCommands.length; i++) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(voiceCommands[i]);

                jsonObject.put(voiceCommands[i], jsonArray);
            }

            scenes.put("_commands", jsonObject);
            Logger.debug(logTag, "onQuery= " + scenes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scenes.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the external storage is checked when downloads are configured, and the
        // database listener is re-added, so changes made elsewhere while paused are not reported.
        if (AppConfig.needDownload) {
            ExternalStorageChecker.getInstance().checkExternalStorage(this);
        }
        //监听db增删改
        SelectedMusicDb.createOriginalTable().addListener(this);
    }

    // 语音平台对接 -start
    @Override
    protected void onStart() {
        super.onStart();
        if (voiceScene != null) {
            // The voice scene is active only between onStart and onStop, where it is released.
            voiceScene.init(this);
        }
    }

    // 语音平台对接 -end
    @Override
    protected void onStop() {
        super.onStop();
        if (voiceScene != null) {
            voiceScene.release();
        }
    }

    @Override
    public void onHomeKeyPressed() {
        // Pressing the home key finishes this activity instead of leaving it in the background.
        ActivityUtils.finishActivity(this);
        Logger.log("asmith", "------------ActivityUtils.finish(this);------------", new Object[0]);
    }

    @Override
    public void onPause2() {
        // Redraws the rows without reloading the queue.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
        songAdapter.notifyDataSetChanged();
    }
}
