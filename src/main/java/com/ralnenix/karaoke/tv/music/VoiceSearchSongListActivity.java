/*
 * Shows search results for a song name and/or singer name taken from the launch intent, and lets
 * the user play them by remote keys, voice scene commands or NLU broadcasts. bindViews creates the
 * presenter and calls requestSongs(0); onSongsLoaded replaces the list, or appends to it when the
 * list's load-more callback has set presenter.autoLoad. Voice input from onExecute and
 * NluResultReceiver is turned into Messages for messageHandler, where what 0 plays a 1-based index
 * and what 1 to 3 open other lists. onQuery publishes the current song names and fixed commands
 * whose keys onExecute parses back, and sendVoiceResult broadcasts whether a search succeeded.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.category2.SearchPresenter2;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.tv.voice.impls.RawResourceReader;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import com.voice.command.session.VoiceCommandListener;
import com.voice.command.session.VoiceSession;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceSearchSongListActivity extends MusicBaseActivity<SearchPresenter2> implements VoiceCommandListener, ITSceneListener {
    /**
     * Search terms from the intent; createView and onNewIntent turn a null or empty value into "".
     */
    String singerName;
    String songName;
    private TlcyListView songListView;
    private SongListAdapter songAdapter;
    private FlyAnimator songMenu;
    private RelativeLayout emptyTipLayout;
    private TextView emptyTipText;
    private NluResultReceiver nluReceiver;
    private Feedback feedback;
    private TScene scene;
    private VoiceSession voiceSession;
    /**
     * Counts key-down events seen by the adapter's key handler. dispatchKeyEvent resets it on
     * every key-down except DPAD_UP, so only an unbroken run of up presses builds up a count.
     */
    private int keyRepeatCount = 0;
    /**
     * Cleared when a long up-key run makes the list jump to the top; dispatchKeyEvent swallows
     * DPAD_UP presses until a runnable 100 ms later sets it again.
     */
    private boolean keyEnabled = true;
    /**
     * Focus is moved to the list only on the first replacing load, not on later searches.
     */
    private boolean firstLoad = true;
    /**
     * Bound to the main looper, so playback and navigation requested by voice callbacks run on the
     * UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.error("wlong","handleMessage------arg1---"+msg.arg1);
            Logger.error("wlong","handleMessage------what---"+msg.what);
            // arg1 is 1-based: arg1 = 1 plays item 0, and 0, negatives or values above the item
            // count show the apology toast instead.
            if(msg.what == 0) {
                int selectIndex = msg.arg1;
                if(selectIndex >0 && selectIndex <= songAdapter.getCount()){
                    playSong(songAdapter.getItems().get(selectIndex - 1));
                }else{
                    ToastHelper.showMessage(VoiceSearchSongListActivity.this,"抱歉，没有您需要播放的歌曲！");
                }
            }else if(msg.what == 1){
                Navigator.openSelectedMusicList(VoiceSearchSongListActivity.this, null, false);
            }else if(msg.what == 2){
                MySongListNewActivity.start(VoiceSearchSongListActivity.this);
            }else if(msg.what == 3){
                LocalAccompanimentActivity.launch(VoiceSearchSongListActivity.this,
                        getResources().getString(R.string.person_download_tip));
            }
        }
    };

    /**
     * Published by onQuery as spoken commands; each string must match a case label in onExecute.
     */
    String[] commandNames = {"已点歌曲","我的歌单","已下载"};
    int selectedPosition = 0;
    /**
     * Cache for the raw command resource, filled lazily by getVoiceCommand.
     */
    private String voiceCommand = "";

    /**
     * The karaoke_home extra is written here but not read in this activity.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen; when
     * that instance receives the intent, onNewIntent reloads the results.
     */
    public static void start(Context context, String songName, String singerName,
                             boolean enterKaraoke) {
        Intent intent = new Intent(context, VoiceSearchSongListActivity.class);
        intent.putExtra("songName", songName);
        intent.putExtra("singerName", singerName);
        intent.putExtra("karaoke_home", enterKaraoke);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void playSong(MvLibSongModel song) {
        songAdapter.play(song);
    }

    /**
     * Highlights the search term in the theme color. For singer "A" and song "B" the message
     * contains "A的B", and the span runs from the first occurrence of that term for its length.
     */
    private void showEmptyTip(boolean shown, String songName, String singerName) {
        if (shown) {
            emptyTipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(singerName)) {
                songName = singerName + "的" + songName;
            }
            final String emptyTip = "抱歉，未搜到" + songName + "相关的歌曲";
            SpannableStringBuilder spb = new SpannableStringBuilder(emptyTip);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
            spb.setSpan(colorSpan, emptyTip.indexOf(songName), emptyTip.indexOf(
                    songName) + songName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyTipText.setText(spb);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the search from the terms. With a singer it searches by singer or key; with only a
     * song name it runs the hot-song search; with both empty it falls back to the singer/key
     * search with empty terms. start is the offset: 0 for a fresh list, or the current item count
     * when loading more. Setting resumed lets onShown show the disconnect dialog.
     */
    private void requestSongs(int start) {
        resumed = true;
        if (!TextUtils.isEmpty(singerName)) {
            presenter.searchSongsBySingerOrKey(songName, singerName, start);
        } else if (!TextUtils.isEmpty(songName)) {
            presenter.searchHotSongs(songName, start, 0);
        } else {
            presenter.searchSongsBySingerOrKey(songName, singerName, start);
        }
    }
    /**
     * 注册nlu广播接收器
     */
    private void registerNluReceiver(){
        // Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts
        // while the activity is stopped.
        nluReceiver = new NluResultReceiver();
        IntentFilter intentFilter=new IntentFilter("com.ralsadex.nluresult");
        registerReceiver(nluReceiver,intentFilter);
    }

    @Override
    protected void createView() {
        singerName = getIntent().getStringExtra("singerName");
        songName = getIntent().getStringExtra("songName");
        if (TextUtils.isEmpty(songName)) {
            songName = "";
        }
        if (TextUtils.isEmpty(singerName)) {
            singerName = "";
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // _value is a 1-based spoken index turned into a 0-based one: 3 plays songs.get(2), and
        // both 1 and a missing or 0 value select the first song.
        int selectIndex = 0;

        if (intent.hasExtra("_value")) {       // _value 歌曲序号
            selectIndex = intent.getIntExtra("_value", 0);
        }
        if (selectIndex > 0) {
            selectIndex--;
        }
        if (intent.hasExtra("_command")) {
            String command = intent.getStringExtra("_command");
            switch (command) {
                case "control_cmds":
                    String intentAction = "";
                    if (intent.hasExtra("_intent")) {
                        intentAction = intent.getStringExtra("_intent");
                    }
                    if ("audio.com.ralnenix.karaoke.tv.music.goto".equals(intentAction)) {
                        ArrayList<MvLibSongModel> songs = songAdapter.getItems();
                        // The size check ignores an index past the end of the list.
                        if (songs != null && songs.size() > selectIndex) {
                            playSong(songs.get(selectIndex));
                        }
                    }
                    break;
                default:
                    // do nothing
            }
        }
    }

    @Override
    public boolean onVoiceCommand(String text) {
        // 优先交给列表处理
        if (songAdapter != null && songAdapter.handleVoiceCommand(text)) {
            return true;
        }

        return super.onVoiceCommand(text);
    }

    @Override
    protected void onPageScroll(boolean scrollUp) {
        // Paging is ignored unless this activity is on top.
        if (!AppUtils.isActivityOnTop(this)) {
            return;
        }
        selectedPosition = songListView.getSelectedItemPosition();

        // A page step is two rows fewer than the visible child count. With 10 children the step is
        // 8. Paging down with lastVisible 9 and 30 items selects 16 (9+8-1); with 15 items, 15 is
        // not above 17, so it selects the last index, 14. Paging up with firstVisible 20 selects
        // 13; with firstVisible 5 it selects 0. Lists no longer than the step are not moved.
        int step = songListView.getChildCount() - 2;
        int firstVisible = songListView.getFirstVisiblePosition();
        int lastVisible = songListView.getLastVisiblePosition();
        Logger.error("onHandlePage",step+"");

        if (scrollUp) {  // 向下翻页
            if (songAdapter.getCount() > step) {
                // 后面还有足够的歌曲时，向后移动一屏
                if (songAdapter.getCount() > lastVisible + step) {
                    songListView.setSelection(lastVisible + step - 1);
                } else {  // 否则显示最后一页
                    songListView.setSelection(songAdapter.getCount() - 1);
                }
                songListView.requestFocus();
            }
        } else {  // 向上翻页
            if (songAdapter.getCount() > step) {
                if (firstVisible - step > 0) {
                    songListView.setSelection(firstVisible - step + 1);
                } else {
                    songListView.setSelection(0);
                }
                songListView.requestFocus();
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getVoiceCommand() {
        // Re-reads the resource whenever the cached value is empty, so a failed or empty read is
        // retried on the next call.
        if (TextUtils.isEmpty(voiceCommand)) {
            voiceCommand = RawResourceReader.readRawResource(this, R.raw.cmd);
        }
        return voiceCommand;
    }

    @Override
    protected void onIndexSelected(int index) {
        // Same 1-based rule as message 0 in messageHandler, but an out-of-range index is ignored
        // silently.
        if (AppUtils.isActivityOnTop(this)) {
            if (index > 0 && index <= songAdapter.getCount()) {
                songAdapter.play(songAdapter.getItems().get(index - 1));
            }
        }
    }

    @Override
    protected String getAdCategory() {
        return AdPosition.SONGS.getCode();
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The disconnect dialog appears only once a search has been requested (resumed) and the
        // network is down; both button callbacks do nothing.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect),
                    getString(R.string.try_connect), getString(
                            R.string.cancel_connect), new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode node) {
                        }
                    }, new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode node) {

                        }
                    });
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Uses songAdapter without a null check, so initViews must already have created it.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading5() {
        super.hideLoading5();
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
        super.onStop2();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are filtered: DPAD_UP presses are swallowed while keyEnabled is
        // false, and any other key-down resets the repeat counter before the adapter's handler
        // counts it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (!keyEnabled) {
                    return true;
                }
            } else {
                keyRepeatCount = 0;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back also calls Navigator.handleHomeIntent, then normal dispatch continues
                // through super.
                Navigator.handleHomeIntent(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void initViews() {
        super.initViews();
        assistantCodeView.setVisibility(View.GONE);
        // The layout parameters -1, -1 are MATCH_PARENT in both directions.
        addContentView(ScreenAdapter.inflate(R.layout.activity_voice_search, (ViewGroup) null), new RelativeLayout.LayoutParams(-1, -1));

        songListView = (TlcyListView) findViewById(R.id.song_list_lv);
        songListView.setAnimation(true);
        songAdapter = new SongListAdapter(this, MvAdapterModes.MODE_PLAIN);
        songAdapter.setAtRightEdge(true);

        MvLibCategoryModel category2 = new MvLibCategoryModel();
        songAdapter.setCategory(category2);
        songListView.setAdapter(songAdapter);
        songListView.setAheadLine(12);
        // Setting autoLoad before the request makes onSongsLoaded append; the offset is the
        // current count, so with 20 songs loaded the next page starts at 20.
        songListView.setLoadMoreListener(new OnToggleListener() {

            @Override
            public void onToggle(boolean on, OnToggleListener.ToggleCallback callback) {
                presenter.autoLoad = true;
                requestSongs(songAdapter.getCount());
            }
        });
        songMenu = new FlyAnimator(this);
        // Each action animates a flying view from the row to the matching top button: song list,
        // download or selected songs.
        songAdapter.setButtonListener(new SongListAdapter.ButtonListener() {
			
			@Override
			public void onSongAction(View v) {
				songMenu.setViews(v, buttonsView.getGedanBtn()).start();
			}
			
			@Override
			public void onDownloadStarted(View v) {
				songMenu.setViews(v, buttonsView.getDownBtn()).start();
			}
			
			@Override
			public void onAddedToList(View v) {
				songMenu.setViews(v, buttonsView.getYidianBtn()).start();
			}
		});

        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, View v, int position) {
                boolean keyConsumed = false;
                // Every key-down counts and any other action resets the count. While row 0 is
                // selected, a count above 15 is just reset. Otherwise the 20th repeat jumps to the
                // top, disables DPAD_UP for 100 ms and consumes the event. Example: holding up
                // from row 50, the 20th repeat selects row 0.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 长按次数过多时回到列表顶部
                    keyRepeatCount++;
                    if (keyRepeatCount > 15 && position == 0) {
                        keyRepeatCount = 0;
                    } else if (keyRepeatCount >= 20) {
                        keyRepeatCount = 0;
                        keyEnabled = false;
                        songAdapter.notifyDataSetChanged();
                        songListView.setSelection(0);
                        songListView.smoothScrollToPosition(0);
                        songListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                songListView.requestFocus();
                                keyEnabled = true;
                            }
                        }, 100);
                        keyConsumed = true;
                    }
                } else {
                    keyRepeatCount = 0;
                }
                return keyConsumed;
            }

            @Override
            public boolean onLeftEdge(View view, int position) {
                return false;
            }
        });

        emptyTipLayout = (RelativeLayout) findViewById(R.id.empty_tip_layout);
        emptyTipText = (TextView) findViewById(R.id.tv_empty_tip);
    }

    @Override
    protected void bindViews() {
        // The presenter is created here, and requestSongs(0) at the end of this method starts the
        // first search.
        presenter = new SearchPresenter2();
        presenter.setListener(new SearchPresenter2.SearchResultListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSongsLoaded(ArrayList<MvLibSongModel> models) {
                // For an empty result: if songs are already shown, a "no more" toast follows and
                // processing continues. On a fresh search of an empty list, the empty tip is
                // shown, failure is reported and the method returns. During load-more with an
                // empty list, processing falls through to addItems.
                if (models == null || models.size() == 0) {
                    if (songAdapter.getCount() != 0) {
                        showToast(getString(R.string.no_more_tip));
                    } else {
                        if (!presenter.autoLoad) {
                            showEmptyTip(true, songName, singerName);
                            sendVoiceResult(false);
                            return;
                        }
                    }
                } else {
                    showEmptyTip(false, songName, singerName);
                }
                // Load-more appends and keeps focus on the list. A fresh search replaces the
                // items, selects row 0 and reports success by voice broadcast.
                if(presenter.autoLoad){
                    songAdapter.addItems(models);
                    songListView.requestFocus();
                }else{
                    songAdapter.setItems(models);
                    songListView.setSelection(0);
                    if (firstLoad) {
                        songListView.requestFocus();
                        firstLoad = false;
                    }
                    sendVoiceResult(true);
                }

                // A fresh search that returns exactly one song starts playing it at once.
                if (!presenter.autoLoad && models != null && models.size() == 1) {
                    playSong(models.get(0));
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(String errorInfo) {
                // Errors are shown as a toast and reported to the voice side as a failed search.
                showToast(errorInfo);
                sendVoiceResult(false);
            }
        });
        requestSongs(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("wlong", "VoiceSearchSongListActivity-----------onCreate-----");
        // The receiver and voice helpers are created once per instance; scene.init in onStart and
        // scene.release in onStop pair up for each visible period.
        registerNluReceiver();
        // 初始化
        scene = new TScene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(scene != null) {
            scene.init(this);
        }
    }

    @Override
    protected void onResume() {
        // The test flag is consumed once and finishes the activity, but the rest of onResume still
        // runs.
        if (ConfigFlags.testMode) {
            ConfigFlags.testMode = false;
            finish();
        }
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
        super.onResume();
        // The voice session is created on resume and closed and nulled on pause, so voice commands
        // are only received in the foreground.
        if (voiceSession == null) {
            voiceSession = new VoiceSession(this);
        }
        voiceSession.setListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (voiceSession != null) {
            voiceSession.close();
            voiceSession = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error("wlong", "VoiceSearchSongListActivity-----------onStop-----");
        // 反注册
        if (scene != null)
            scene.release();
    }
    @Override
    public void onDestroy() {
    	// songMenu is created in initViews and released here before the superclass teardown.
    	songMenu.release();
        super.onDestroy();
        Logger.error("wlong","VoiceSearchSongListActivity-----------onDestroy-----");
        if(nluReceiver != null){
        	unregisterReceiver(nluReceiver);
        }
        if(messageHandler != null){
        	// Removing pending messages stops a queued play or navigation request from running
        	// after destroy.
        	messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new search rather than the launch
        // intent.
        setIntent(intent);
        Logger.error("wlong", "onNewIntent=======" + this);
        singerName = intent.getStringExtra("singerName");
        songName = intent.getStringExtra("songName");
        Logger.error("wlong", "onNewIntent====singerName===" + singerName);
        Logger.error("wlong", "onNewIntent====songName===" + songName);
        if (TextUtils.isEmpty(songName)) {
            songName = "";
        }
        if (TextUtils.isEmpty(singerName)) {
            singerName = "";
        }
        // Old rows are cleared and redrawn before the new search, so stale results are not shown
        // while it loads.
        if(songAdapter!=null && songAdapter.getItems().size()>0){ // 清空adapter的数据，避免上一次的数据还在
            songAdapter.getItems().clear();
            songAdapter.notifyDataSetChanged();
        }
        requestSongs(0);
    }
    @Override
    public void onExecute(Intent intent) {
		feedback.begin(intent);
        Logger.debug("wlong", "onExecute------" + Uri.decode(intent.toURI()));
        // Only intents carrying the scene name that onQuery publishes are handled.
        if (intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
            if (intent.hasExtra("_command")) {
                String command = intent.getStringExtra("_command");
                switch (command) {
                    case "已点歌曲":
                        messageHandler.sendEmptyMessage(1);
                        break;
                    case "我的歌单":
                        messageHandler.sendEmptyMessage(2);
                        break;
                    case "已下载":
                        messageHandler.sendEmptyMessage(3);
                        break;
                    default:
                        // Numeric commands are the 0-based keys published by onQuery. Adding 1
                        // gives the 1-based arg1 that messageHandler expects: spoken "第3首" matches
                        // key "2", so arg1 is 3 and item 2 plays.
                        int selectIndex = Integer.parseInt(command);
                        if (messageHandler != null) {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = selectIndex + 1;
                            messageHandler.sendMessage(message);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public String onQuery() {
        // Builds {"_scene": name, "_commands": {"0": [song name, "第1首", "演唱第1首"], ..., "已点歌曲":
        // ["已点歌曲"], ...}}; song keys are 0-based, while the spoken phrases count from 1.
        JSONObject json = new JSONObject();
        try {
            json.put("_scene",
                    "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < songAdapter.getCount(); i++) {
                JSONArray array = new JSONArray();
                array.put(songAdapter.getItems().get(i).getName());
                array.put("第"+(i+1)+"首");
                array.put("演唱第"+(i+1)+"首");
                jsonObject.put(String.valueOf(i), array);
            }
            for (int i = 0; i < commandNames.length; i++) {
                JSONArray array = new JSONArray();
                array.put(commandNames[i]);
                jsonObject.put(commandNames[i], array);
            }
            
            json.put("_commands", jsonObject);
            Logger.debug("wlong","onQuery= "+json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Broadcasts voice_type "sing" with voice_result 1 or 0: 1 after a fresh non-empty load, 0
     * after an empty fresh search or an error.
     */
    public void sendVoiceResult(boolean success) {
        Intent intent = new Intent(VOICE_SEARCH_ACTION);
        intent.putExtra("voice_type", "sing");
        intent.putExtra("voice_result", success ? 1 : 0);
        sendBroadcast(intent);
    }

    private static final String VOICE_SEARCH_ACTION = "com.tlkg.action.VOICE_SEARCH_RESULT";

    /**
     * Handles only the "tv.system.command.location" command whose controlObj JSON has a num field.
     * num becomes arg1 unchanged, so it is read as 1-based: num 2 plays the second song.
     */
    class NluResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.error("wlong", "onReceive====="+intent.getDataString());
	    	if(intent!=null){
	    		if(intent.getStringExtra("_command")!=null && intent.getStringExtra("_command").equalsIgnoreCase("tv.system.command.location")){
	    			if(intent.getStringExtra("controlObj") != null){
	    				JsonAccessorImpl controlObj = new JsonAccessorImpl(intent.getStringExtra("controlObj"));
		    			if(controlObj.has("num")){
		    				int number = controlObj.getInt("num"); 
		    				Message message = Message.obtain();
		    	            message.what = 0;
		    	            message.arg1 = number;
		    	            messageHandler.sendMessage(message);
		    			}
	    			}
	    		}
	    	}
		}
    	
    }
}
