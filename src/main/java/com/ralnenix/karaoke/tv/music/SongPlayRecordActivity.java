/*
 * Shows the song play history on a TV screen as a focusable list, or an empty page with a search
 * button when there are no records. bindViews creates the presenter and asks it for records of
 * type 2; it answers through showSongs or showEmpty, and the same type code is passed when one
 * record is deleted or all are cleared. Each row's delete button removes one record through the
 * presenter and drops it from the adapter. The clear button or the matching voice command removes
 * every record after a confirm dialog. Voice commands reach onExecute and are posted as message
 * codes to a main-looper handler, which plays a numbered row, opens the dialog or moves to another
 * screen; onQuery publishes the row names and fixed commands that the voice service matches
 * against. Lifecycle hooks pair the download observer, home key listener and voice scene
 * registrations with their removal.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mvlib.ExternalStorageChecker;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordContract;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordPresenter;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.config.KaraokeConfig;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 歌曲播放记录页，显示记录列表，支持删除单曲与清空记录
 */
public class SongPlayRecordActivity extends BaseVoiceControllerActivity<PlayRecordPresenter> implements
        HomeKeyManager.HomeKeyListener, MvLibObserver, PlayRecordContract.PlayRecordContractView, ITSceneListener {

    /**
     * Set from the "name" extra in createView; initViews replaces an empty or null value with the
     * default record title string.
     */
    String songListTitle;//歌单名
    private TextView titleView, countView;
    private Button editNameButton;//清空记录
    private TlcyListView songListView;//列表控件
    private MusicBaseButtonsView buttonsView;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private SongListAdapter songAdapter;
    private RelativeLayout imageLayout;
    private AssistantQrCodeView qrCodeView;
    /**
     * Read from the "id" extra in createView, defaulting to 0.
     */
    private int songListId;
    /**
     * Created in onCreate and begun with each intent that onExecute receives.
     */
    private Feedback feedback;
    /**
     * Initialised in onStart and released in onStop, so the voice scene is active only while the
     * screen is started.
     */
    private TScene scene;
    /**
     * Counts ACTION_DOWN events on list rows since the last ACTION_UP, and is shared by all rows;
     * it resets on key up or when it reaches 20.
     */
    private int keyPressCount;
    /**
     * These strings serve as command keys in onQuery and as case labels in onExecute, so a change
     * to one must be made in the other.
     */
    String[] voiceCommands = {"清空记录", "已点歌曲", "我的歌单", "已下载"};

    /**
     * The "karaoke_home" marker is only added when isFromHome is true; "id" and "name" are always
     * set and are read back in createView.
     */
    public static void start(Context context, String name, int id, boolean isFromHome) {
        Intent intent = new Intent(context, SongPlayRecordActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        if (isFromHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        context.startActivity(intent);
    }

    /**
     * 切换空页面与内容的显示
     *
     * @param empty 为 true 时显示空页面
     */
    private void setContentVisible(boolean empty) {

        // Both branches switch the same seven views and the empty layout in opposite directions,
        // then request focus in a posted runnable after this call returns: 100 ms for the empty
        // button, 10 ms for the list.
        if (empty) {
            qrCodeView.setVisibility(View.GONE);
            buttonsView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
            songListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyButton.requestFocus();
                }
            }, 100);
        } else {
            qrCodeView.setVisibility(View.VISIBLE);
            buttonsView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            editNameButton.setVisibility(View.VISIBLE);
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
     * 显示歌曲总数
     *
     * @param content 歌曲总数字符串
     */
    private void updateCountText(String content) {
        // The span covers the first occurrence of content in the formatted text; for example, if
        // the format gave "共12首" for content "12", indexOf returns 1 and characters 1 to 3 are
        // coloured.
        final String fullText = String.format(getString(R.string.dance_album_song_count), content);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
        builder.setSpan(blueSpan, fullText.indexOf(content), fullText.indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(builder);
    }


    private void showClearDialog() {
        // On confirm, the adapter's current items go to the presenter with type 2 before the
        // adapter is given a new empty list; only then is the empty page shown.
        DialogHelper.showActivityOptionDialog(0, this, getString(R.string.text_verify_clean_reocord_music), new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode view) {

                presenter.deleteSongs(2, songAdapter.getItems());
                songAdapter.setItems(new ArrayList<MvLibSongModel>());
                showEmpty();
            }

        });
    }

    /**
     * This screen shows only songs, so the type and video callbacks of the contract do nothing.
     */
    @Override
    public void showTypes(ArrayList<SquareDancePlayRecordTypeModel> squareDancePlayRecordTypeModels) {

    }
    @Override
    public void showVideos(ArrayList<VideoModel> videoModels) {

    }

    @Override
    protected void createView() {
        songListTitle = getIntent().getStringExtra("name");
        songListId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public boolean onVoiceCommand(String command) {

        // && binds tighter than ||, so the adapter gets the command first, and the base class is
        // asked only when the adapter is null or returns false.
        return songAdapter != null && songAdapter.handleVoiceCommand(command) || super.onVoiceCommand(command);
    }

    @Override
    public void hideLoading7() {
        hideLoading();
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showAppMessage(getApplicationContext(), message);
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The dialog appears only when disconnected, and only while it is
        // resumed.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect),
                    getString(R.string.try_connect), getString(R.string.cancel_connect),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode view) {

                        }
                    }, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode view) {

                        }
                    });
        }
    }

    /**
     * These three callbacks only redraw the rows so they show the adapter's current state.
     */
    @Override
    public void onStart2() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause2() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSongs(ArrayList<MvLibSongModel> models) {
        // A null or empty list shows the empty page without calling setItems, so the adapter keeps
        // whatever items it held before.
        if (models == null || models.size() == 0) {
            setContentVisible(true);
            songAdapter.hideMask();
        } else {
            setContentVisible(false);
            songAdapter.setItems(models);
            updateCountText(String.valueOf(models.size()));
        }
    }

    @Override
    public void showLoading7() {
        showLoading();
    }


    /**
     * Matches the empty branch of showSongs; it is also called after the clear dialog has emptied
     * the adapter.
     */
    @Override
    public void showEmpty() {
        setContentVisible(true);
        songAdapter.hideMask();
    }

    @Override
    protected void initViews() {

        // The layout must be set before the findViewById calls below, which look up views in it.
        this.setContentView(R.layout.song_playrecord_activity);
        qrCodeView = (AssistantQrCodeView) findViewById(R.id.assistan_code);
        buttonsView = (MusicBaseButtonsView) findViewById(R.id.buttons);
        imageLayout = (RelativeLayout) findViewById(R.id.imaglayout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        emptyButton = (Button) findViewById(R.id.empty_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        countView = (TextView) findViewById(R.id.num_music_tv);
        editNameButton = (Button) findViewById(R.id.edit_name_btn);
        songListView = (TlcyListView) findViewById(R.id.list);
        songListView.setAnimation(true);

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigator.openMusicSearch(SongPlayRecordActivity.this, 0, "", false);
                finish();
            }
        });

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showClearDialog();
            }
        });

        editNameButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right moves focus to the list and consumes the key, down is consumed with no
                // action, and every other key is passed on.
                boolean needIntercept = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    needIntercept = true;
                } else {
                    needIntercept = false;
                }
                return needIntercept;
            }
        });

        editNameButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // White when focused, light grey otherwise; the empty button below does the
                    // same.
                    editNameButton.setTextColor(0xffffffff);
                } else {
                    editNameButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        emptyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emptyButton.setTextColor(0xffffffff);
                } else {
                    emptyButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        if (TextUtils.isEmpty(songListTitle)) {
            songListTitle = getString(R.string.title_song_record);
        }
        if (songListTitle != null) {
            titleView.setText(songListTitle);
        }

        // The third argument of each config is an action id; the download button is added as the
        // fourth entry only when downloads are enabled, which moves delete one slot later.
        SongListAdapter.ButtonConfig[] buttonConfigs;
        if (KaraokeConfig.downloadEnabled) {
            buttonConfigs = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),// 已点
                    new SongListAdapter.ButtonConfig(R.drawable.icon_add, R.drawable.icon_add_focus, 1),// 添加
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),// 加入歌单
                    new SongListAdapter.ButtonConfig("下载",3),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7),// 删除
            };
        } else {
            buttonConfigs = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),// 已点
                    new SongListAdapter.ButtonConfig(R.drawable.icon_add, R.drawable.icon_add_focus, 1),// 添加
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),// 添加至歌单
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7),// 删除
            };
        }
        songAdapter = new SongListAdapter(this, true, buttonConfigs);

        songAdapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(SongListAdapter.ViewHolder viewHolder, int buttonIndex) {
                // The index checked is 5 with the download button and 4 without it, one apart,
                // just as the delete button shifts by one slot.
                boolean needConsume = false;
                // 删除按钮的位置取决于是否显示下载按钮
                if ((buttonIndex == 5 && KaraokeConfig.downloadEnabled)
                        || buttonIndex == 4 && !KaraokeConfig.downloadEnabled) {

                    songAdapter.dismissMask(viewHolder);
                    // The record id is read before the item is removed from the list, since
                    // removal would shift the positions that viewHolder.position refers to.
                    presenter.deleteRecord(2,
                            songAdapter.getItems().get(viewHolder.position).getId());
                    // remove(Object) drops the first element equal to the one at this position;
                    // after three rows and one delete, the count text shows "2".
                    songAdapter.getItems().remove(songAdapter.getItems().get(viewHolder.position));
                    songAdapter.notifyDataSetChanged();
                    if (songAdapter.getItems().size() == 0) {
                        setContentVisible(true);
                    } else {
                        updateCountText(String.valueOf(songAdapter.getItems().size()));
                    }
                    needConsume = true;
                }
                return needConsume;
            }
        });

        songListView.setAdapter(songAdapter);

        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onLeftEdge(View v, int position) {
                return false;
            }

            @Override
            public boolean onKey(KeyEvent event, View v, int position) {
                // A held key repeats ACTION_DOWN without ACTION_UP, so after 20 repeats the list
                // is redrawn, jumped to row 0 and refocused after 100 ms, and that key event is
                // consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyPressCount++;
                    if (keyPressCount >= 20) {
                        songAdapter.notifyDataSetChanged();
                        songListView.setSelection(0);
                        songListView.smoothScrollToPosition(0);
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
        });

        buttonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {
            @Override
            public boolean onDownFocus() {
                // Returns true in both cases, so a down key on the buttons never moves focus
                // elsewhere, even when the list is empty.
                if (songAdapter.getItems().size() > 0) {
                    songListView.requestFocus();
                }
                return true;
            }
        });
    }

    @Override
    protected void bindViews() {
        // The presenter reports back through showSongs, showEmpty and the loading callbacks of
        // this view.
        presenter = new PlayRecordPresenter(this);
        presenter.loadSongs("", 2);
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, Navigator.handleHomeIntent runs with this activity before
        // it finishes.
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each registration here is undone in onDestroy, the observer by removeObserver and the
        // home key listener by removeListener.
        DownloadController.getInstance(this).setObserver(this);
        scene = new TScene(this);
        feedback = new Feedback(this);
        HomeKeyManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadController.getInstance(this).removeObserver(this);
        // 清空所有messages 和 callbacks
        if (handler != null) {
            // Passing null removes every pending message, so a queued voice command does not run
            // after the screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        // Only intents that carry both the scene string published by onQuery and a "_command"
        // extra are handled.
        if (intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")
                && intent.hasExtra("_command")) {
            String command = intent.getStringExtra("_command");
            switch (command) {
                case "清空记录":
                    handler.sendEmptyMessage(1);
                    break;
                case "已点歌曲":
                    handler.sendEmptyMessage(2);
                    break;
                case "我的歌单":
                    handler.sendEmptyMessage(3);
                    break;
                case "已下载":
                    handler.sendEmptyMessage(4);
                    break;
                default:
                    // Any other command is taken to be a 0-based row key from onQuery, and adding
                    // 1 gives the 1-based number that handleMessage expects: command "2" becomes
                    // arg1 3, which plays the third row. A command that is not a number makes
                    // parseInt throw NumberFormatException.
                    int index = Integer.parseInt(command);

                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = index + 1;
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The storage dialog from the check in onResume is dismissed here, and both steps run only
        // when AppConfig.needDownload is set.
        if (AppConfig.needDownload) {
            ExternalStorageChecker.getInstance().dismissDialog();
        }
    }

    @Override
    public String onQuery() {
        // Builds {"_scene": ..., "_commands": {...}}, in which each row is keyed by its 0-based
        // index with its song name and an ordinal phrase such as "第1首", and each fixed command is
        // keyed by itself. If an exception occurs, it is printed and the part built so far is
        // still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject kjson = new JSONObject();
            for (int i = 0; i < songAdapter.getCount(); i++) {
                JSONArray array = new JSONArray();
                array.put(songAdapter.getItems().get(i).getName());
                array.put("第" + String.valueOf(i + 1) + "首");
                kjson.put(String.valueOf(i), array);
            }
            for (int i = 0; i < voiceCommands.length; i++) {
                JSONArray array = new JSONArray();
                array.put(voiceCommands[i]);
                kjson.put(voiceCommands[i], array);
            }
            jsonObject.put("_commands", kjson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.needDownload) {
            ExternalStorageChecker.getInstance().checkExternalStorage(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with release in onStop.
        if (scene != null) {
            scene.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scene != null) {
            scene.release();
        }

    }

    @Override
    public void onHomeKeyPressed() {
        // Pressing the home key finishes this screen through ActivityUtils.
        ActivityUtils.finishActivity(this);
        Logger.log("dev", "------------ActivityUtils.finish(this);------------");

    }
    /**
     * Handles the message codes sent by onExecute on the main looper: 0 plays a row, 1 opens the
     * clear dialog, and 2 to 4 open the selected songs, the user's song lists and the downloads
     * screen. The field is assigned when the activity is constructed, so it is already set when
     * onExecute runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int songNumber = msg.arg1;// 歌曲序号，从 1 开始
                    // Only 1 to getCount() is accepted; with three rows, arg1 4 shows the toast
                    // instead of playing.
                    if (songNumber > 0 && songNumber <= songAdapter.getCount()) {
                        songAdapter.play(songAdapter.getItems().get(songNumber - 1));
                    } else {
                        ToastHelper.showMessage(SongPlayRecordActivity.this, "抱歉，没有您要播放的歌曲！");
                    }
                    break;
                case 1:
                    showClearDialog();
                    break;
                case 2:
                    Navigator.openSelectedMusicList(SongPlayRecordActivity.this, null, false);
                    break;
                case 3:
                    MySongListNewActivity.start(SongPlayRecordActivity.this);
                    break;
                case 4:
                    LocalAccompanimentActivity.launch(SongPlayRecordActivity.this, getResources().getString(R.string.person_download_tip));
                    break;
            }
        }
    };

}
