package com.ralnenix.karaoke.tv.music.listen;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.voice.impls.RawResourceReader;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.voice.control.client.VoiceCommandReceiver;
import com.voice.control.client.VoiceController;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

/**
 * Implements VoiceCommandReceiver: buildCommandJson supplies the command set and handleIntent
 * receives the matched commands.
 */
public class ListenVoiceSearchActivity extends KaraokeBaseActivity<ListenSearchPresenter> implements VoiceCommandReceiver {
    private VoiceController voiceController;
    private RelativeLayout emptyTipLayout;
    private TextView emptyTipText;
    private TlcyListView songList;
    private SongListAdapter adapter;
    String  singerName ;
    String  songName ;

    private int keyStreak = 0;
    private boolean upAllowed = true;
    private boolean firstLoad = true;
    /**
     * Cache for the raw command resource, filled on the first buildCommandJson call.
     */
    private String commandJson = "";

    /**
     * startIndex is the number of rows already shown, so 0 means a fresh search; resumed is set so
     * onShown may show its dialog.
     */
    private void search(int startIndex) {
        resumed = true;
        presenter.searchSongs(songName, singerName, startIndex);
    }

    public static void openVoiceSearch(Context context, String songName, String singerName) {
        Intent intent = new Intent(context, ListenVoiceSearchActivity.class);
        intent.putExtra("songName", songName);
        intent.putExtra("singerName", singerName);
        context.startActivity(intent);
    }

    /**
     * With a singer name the highlighted phrase becomes singer + "的" + song. For singer "A" and
     * song "B", "A的B" is inserted into the tip and that whole phrase is colored. The span starts
     * at the first occurrence of the phrase in the sentence.
     */
    private void showEmptyTip(boolean show, String songName, String singerName) {
        if(show) {
            emptyTipLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(singerName)) {
                songName = singerName + "的" + songName;
            }
            String sTip = "抱歉，未搜到" + songName + "相关的歌曲";
            SpannableStringBuilder builder = new SpannableStringBuilder(sTip);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
            builder.setSpan(redSpan, sTip.indexOf(songName), sTip.indexOf(songName) + songName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyTipText.setText(builder);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void createView() {
        // Empty or missing extras become "" so the presenter search and the empty tip never see
        // null.
        singerName = getIntent().getStringExtra("singerName");
        songName = getIntent().getStringExtra("songName");
        if(TextUtils.isEmpty(songName)) {
            songName = "";
        }
        if(TextUtils.isEmpty(singerName)) {
            singerName = "";
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // The spoken number is 1-based. It is turned into a 0-based list index: 3 becomes 2, and a
        // missing or zero value stays 0.
        int _value = 0;
        if (intent.hasExtra("_value")) {
            _value = intent.getIntExtra("_value", 0);
        }

        if (_value > 0) {
            _value--;
        }

        if (intent.hasExtra("_command")) {
            String command = intent.getStringExtra("_command");
            switch (command) {
                case "control_cmds":
                    String action = intent.hasExtra("_intent") ? intent.getStringExtra("_intent") : "";

                    // Only the goto intent under control_cmds is acted on. The player opens only
                    // when the list holds more than _value items, so an out-of-range number does
                    // nothing.
                    if ("audio.com.ralnenix.karaoke.tv.music.goto".equals(action)) {
                        ArrayList<MvLibSongModel> songs = adapter.getItems();
                        if (songs != null && songs.size() > _value) {
                            LSPlayActivity.startWithList(ListenVoiceSearchActivity.this
                                    , adapter.getItems()
                                    , _value);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 语音识别的
     * true  语音识别成功
     * false 没有成功
     * @param isSucess 是否成功
     */
    public void sendVoiceResult(boolean isSucess){
        // Reports the outcome as a broadcast: voice_type is always "listen" and voice_result is 1
        // for success, 0 for failure.
        Intent i = new Intent("com.tlkg.action.VOICE_SEARCH_RESULT");
        i.putExtra("voice_type","listen");
        i.putExtra("voice_result",isSucess?1:0);
        sendBroadcast(i);
    }

    @Override
    public String buildCommandJson() {
        // An empty cache triggers a read of R.raw.listent_cmd; later calls return the stored text.
        if(TextUtils.isEmpty(commandJson)) {
            commandJson = RawResourceReader.readRawResource(this, R.raw.listent_cmd);
        }
        return commandJson;
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The dialog appears only when the network is down while resumed is true.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(this,
                    getString(R.string.net_disconnect),
                    getString(R.string.try_connect),
                    getString(R.string.cancel_connect),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode root) {
                        }
                    }, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode root) {
                        }
                    });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        // DPAD_UP is swallowed while upAllowed is false; Back runs Navigator.handleHomeIntent and
        // still reaches super.
        if (evt.getAction() == KeyEvent.ACTION_DOWN) {
            if (evt.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (!upAllowed) {
                    return true;
                }
            } else {
                keyStreak = 0;
            }

            if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Navigator.handleHomeIntent(this);
            }
        }
        return super.dispatchKeyEvent(evt);
    }

    @Override
    protected void initViews() {

        // Pushed onto the shared activity stack; onDestroy removes it again.
        ActivityStack.getInstance().pushActivity(this);
        View contentView = ScreenAdapter.inflate(R.layout.activity_voice_search, (ViewGroup) null);
        addContentView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        songList = (TlcyListView) findViewById(R.id.song_list_lv);
        songList.setAnimation(true);
        SongListAdapter.ButtonConfig[] buttonConfigs = new SongListAdapter.ButtonConfig[] {
                new SongListAdapter.ButtonConfig(R.drawable.listen_songlist_paly_icon
                        , R.drawable.listen_songlist_paly_icon, -1)
        };
        adapter = new SongListAdapter(this, buttonConfigs);
        adapter.setAdapterMode(MvAdapterModes.MODE_RANKED);
        adapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(SongListAdapter.ViewHolder holder, int buttonIndex) {
                boolean handled = false;
                if (buttonIndex == 0) {
                    MvLibSongModel model = adapter.getItems().get(holder.position);
                    if (model.isAudioOriginalCopyright != 1) {
                        ToastHelper.showAppMessage(getApplication(), model.error_song_copyright);
                    } else {
                        LSPlayActivity.startWithList(ListenVoiceSearchActivity.this
                                , adapter.getItems()
                                , holder.position);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        songList.setAdapter(adapter);
        songList.setAheadLine(12);
        songList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean loadMore, final ToggleCallback callback) {
                // searching marks the request as a next page, which showSongs uses to append
                // rather than replace.
                presenter.searching = true;
                search(adapter.getCount());
            }
        });
        emptyTipLayout = (RelativeLayout) findViewById(R.id.empty_tip_layout);
        emptyTipText = (TextView) findViewById(R.id.tv_empty_tip);
    }

    @Override
    protected void bindViews() {
        presenter = new ListenSearchPresenter();
        presenter.setListener(new ListenSearchPresenter.SearchResultView() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String message) {
                showToast(message);
                sendVoiceResult(false);
            }

            @Override
            public void showSongs(ArrayList models) {
                // Counts results without the playable flag. When that count equals the list size
                // (for example 4 of 4), nothing can play. Otherwise the player opens on the whole
                // list, unplayable entries included. Both paths finish this screen.
                if (models != null && models.size() > 0) {
                    Logger.error("devuser", "songsList--------to--ListenVoiceSearchActivity");
                    int sum  = 0;
                    for(int i=0;i<models.size();i++){
                        MvLibSongModel model = (MvLibSongModel) models.get(i);
                        if(model.isAudioOriginalCopyright!=1){
                            sum++;
                        }
                    }
                    if(sum==models.size()){
                        sendVoiceResult(false);
                        ToastHelper.showAppMessage(ListenVoiceSearchActivity.this,"应版权方要求,资源暂时不能使用");
                        finish();
                    }else{
                        sendVoiceResult(true);
                        LSPlayActivity.startWithList(ListenVoiceSearchActivity.this, models, 0);
                        finish();
                    }
                }
                else {
                    if (models != null && models.size() != 0) {
                        showEmptyTip(false, songName, singerName);
                    } else if (adapter.getCount() != 0) {
                        showToast(getString(R.string.no_more_tip));
                    } else if (!presenter.searching) {
                        showEmptyTip(true, songName, singerName);
                        sendVoiceResult(false);
                        return;
                    }
                    // Next pages are appended; a fresh search replaces the rows, resets the
                    // selection, and pulls focus only the first time.
                    if (presenter.searching) {
                        adapter.addItems(models);
                        songList.requestFocus();
                    } else {
                        adapter.setItems(models);
                        songList.setSelection(0);
                        if (firstLoad) {
                            songList.requestFocus();
                            firstLoad = false;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

        search(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the new names from the intent passed here, through createView's getIntent,
        // clears any shown rows so paging restarts at 0, and searches again.
        createView();
        if(TextUtils.isEmpty(songName)) {
            songName = "";
        }
        if(TextUtils.isEmpty(singerName)) {
            singerName = "";
        }
        if(this.adapter != null && this.adapter.getItems().size()>0) {
            this.adapter.getItems().clear();
            this.adapter.notifyDataSetChanged();
        }
        search(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller is dropped, not only stopped, so onResume always builds a fresh one.
        if (voiceController != null) {
            voiceController.stop();
            voiceController = null;
        }
    }

    @Override
    protected void onResume() {

        // The test flag is cleared and the screen finished, but the remaining resume steps still
        // run.
        if (ConfigFlags.testMode) {
            ConfigFlags.testMode = false;
            finish();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();

        if(this.voiceController == null) {
            voiceController = new VoiceController(this);
        }
        // Listening starts with this activity as receiver, so recognised commands reach
        // buildCommandJson and handleIntent.
        voiceController.start(this);
    }
}
