/*
 * Shows the songs of one singer, or, when showType equals 7, a row of category tabs with the songs
 * of the chosen tab. The launch helpers pack the extras, createView reads them into fields, and
 * initViews and bindViews then use those fields to build the list and its handlers. bindViews also
 * connects a SongLoader presenter, whose view callbacks fill the header and the list, and starts
 * the first load. Paging, load-more and tab changes all go back through the presenter, using the
 * adapter's current count as the offset. Voice commands reach onExecute, are posted to a
 * main-thread handler as a 1-based index, and onQuery advertises each listed song.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.category2.SongLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.shengyue.MusicLeftTabsView;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.MarqueeTextView;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * The type argument types the inherited presenter field that bindViews assigns; ITSceneListener
 * supplies the onExecute and onQuery voice-scene callbacks.
 */
public class SongListWithSingerActivity extends MusicBaseActivity<SongLoader> implements ITSceneListener {
    int singerId;
    String singerName;
    String singerImageUrl;
    CircleImageView singerIcon;
    MarqueeTextView nameTextView;
    TextView totalSongTextView;
    private TlcyListView songListView;
    private MusicLeftTabsView leftTabsView;
    private SongListAdapter songAdapter;
    private String logTag = "jdoe";
    private TScene voiceScene;//语音
    private Feedback voiceFeedback;
    private Handler voiceHandler2;
    /**
     * Index into categories of the tab whose songs are listed; load-more and showCategories read
     * it to pick a category id.
     */
    private int currentTabIndex;
    /**
     * The showType value that switches the screen from single-singer mode to category-tab mode.
     */
    private final int categoryShowType = 7;
    private ArrayList<MvLibCategoryModel> categories;
    int showType;
    /**
     * 1 shows the round singer icon and the total count; any other value shows the shell image and
     * the left tabs instead.
     */
    int displayMode = 1;
    int source = 1;
    private KaraokeImageView shellImage;
    private FlyAnimator songMenu;

    /**
     * keyPressCount and lastKeyTime detect a burst of key presses in the list; upKeyEnabled blocks
     * DPAD_UP while the list jumps back to the top.
     */
    private int keyPressCount = 0;
    private boolean upKeyEnabled = true;
    long lastKeyTime;
    /**
     * Only the first full replace of the list pulls focus into it, so later tab changes leave
     * focus where it is.
     */
    private boolean firstLoad = true;

    /**
     * Puts only singerId and type into the Intent; createView then falls back to a null name, an
     * empty image, source 1 and showType 1.
     */
    public static void launchForSinger(Context context, int singerId, int displayMode, boolean isKaraokeTab) {
        Intent intent = new Intent(context, SongListWithSingerActivity.class);
        intent.putExtra("singerId", singerId);
        intent.putExtra("type", displayMode);
        if (isKaraokeTab) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        context.startActivity(intent);
    }

    /**
     * Carries every extra that createView reads, so the header can be drawn from the caller's data
     * before the presenter answers.
     */
    public static void launchWithInfo(Context context, int singerId, String singerName, String singerImg, int source, int displayMode, int showType) {
        Intent intent = new Intent(context, SongListWithSingerActivity.class);
        intent.putExtra("singerId", singerId);
        intent.putExtra("singerName", singerName);
        intent.putExtra("singerImg", singerImg);
        intent.putExtra("source", source);
        intent.putExtra("type", displayMode);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    /**
     * The handler runs on the main looper, so the adapter is touched on the UI thread even when
     * onExecute posts to it. arg1 is 1-based: arg1 3 plays list item 2, while 0 or any value above
     * the count shows a not-found toast.
     */
    private void initVoiceHandler() {
        voiceHandler2 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    int index = msg.arg1;
                    if (index > 0 && index <= songAdapter.getCount()) {
                        songAdapter.play(songAdapter.getItems().get(index - 1));
                    } else {
                        ToastHelper.showMessage(SongListWithSingerActivity.this, "抱歉，没有您需要播放的歌曲！");
                    }
                }
            }
        };
    }


    @Override
    protected void createView() {
        // Missing extras fall back to 0 for the id and 1 for source, type and showType.
        singerId = getIntent().getIntExtra("singerId", 0);
        singerName = getIntent().getStringExtra("singerName");
        singerImageUrl = getIntent().getStringExtra("singerImg");
        source = getIntent().getIntExtra("source", 1);
        displayMode = getIntent().getIntExtra("type", 1);
        showType = getIntent().getIntExtra("showType", 1);
        // Stores an empty string in place of null, so later code always sees a non-null image
        // string.
        if (singerImageUrl == null) {
            singerImageUrl = "";
        }
    }

    @Override
    public boolean onVoiceCommand(String voice) {
        if (songAdapter != null) {
            if (songAdapter.handleVoiceCommand(voice)) {//绝对语音指令
                return true;
            }
        }
        return super.onVoiceCommand(voice);
    }

    int selectedPosition = 0;

    @Override
    protected void onPageScroll(boolean isNextPage) {
        if (AppUtils.isActivityOnTop(this)) {
            selectedPosition = songListView.getSelectedItemPosition();
            int PageSize = songListView.getChildCount() - 2;
            int firstPosition = songListView.getFirstVisiblePosition();
            int lastPosition = songListView.getLastVisiblePosition();
            Logger.error("onHandlePage", "position" + selectedPosition + " pageNum" + PageSize + " firstPosition" + firstPosition + " lastPosition" + lastPosition);
            if (isNextPage) {//下翻页
                if (songAdapter.getCount() > PageSize) {
                    if (songAdapter.getCount() > PageSize + lastPosition) {
                        songListView.setSelection(PageSize + lastPosition - 1);
                    } else {
                        songListView.setSelection(songAdapter.getCount() - 1);
                        presenter.loadMore(songAdapter.getCount());
                    }
                    songListView.requestFocus();
                }
            } else {//上翻页
                if (songAdapter.getCount() > PageSize) {
                    if (firstPosition - PageSize > 0) {
                        songListView.setSelection(firstPosition - PageSize + 1);
                    } else {
                        songListView.setSelection(0);
                    }
                    songListView.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onIndexSelected(int index) {
        if (AppUtils.isActivityOnTop(this)) {
            if (index > 0 && index <= songAdapter.getCount()) {
                songAdapter.play(songAdapter.getItems().get(index - 1));
            }
        }
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        if (!connected && resumed) {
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
        super.onStart2();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean stop = false;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (!upKeyEnabled) {
                    stop = true;
                }
            } else {
                keyPressCount = 0;
            }
            if (stop) return stop;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && leftTabsView.hasFocus()) {
                songListView.requestFocus();
                return true;
            }

            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                Navigator.handleHomeIntent(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hideLoading5() {
        super.hideLoading5();
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getAdCategory() {
        return AdPosition.SONGS.getCode();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View view = ScreenAdapter.inflate(R.layout.fragment_singer_to_song, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(view, layoutParams);
        FrameLayout ll_shell_image = findViewById(R.id.ll_shell_image);
        FrameLayout fl_singer_icon = findViewById(R.id.fl_singer_icon);
        singerIcon = findViewById(R.id.singer_icon);
        nameTextView = findViewById(R.id.name_tv);
        nameTextView.setHasFocused(false);
        nameTextView.setSelected(true);
        totalSongTextView = findViewById(R.id.total_song);
        leftTabsView = findViewById(R.id.songTab_list);
        leftTabsView.hideSearch();
        leftTabsView.setRootViewBackgroud(0);
        songListView = findViewById(R.id.song_list_lv);
        songListView.setAnimation(true);
        songAdapter = new SongListAdapter(this, MvAdapterModes.MODE_PLAIN);
        songAdapter.setAtRightEdge(true);
        // The adapter's category carries only the singer id.
        MvLibCategoryModel nowCategoryModel = new MvLibCategoryModel();
        nowCategoryModel.id = singerId;
        songAdapter.setCategory(nowCategoryModel);
        // In category mode the adapter page is set later by showCategories, from the category id
        // of the current tab.
        if (showType != categoryShowType) {
            songAdapter.setPage(singerId);
        }
        songListView.setAdapter(songAdapter);
        songListView.setAheadLine(5);
        // Load-more uses the adapter's current count as the offset, with the current tab's
        // category id in category mode and the singer id otherwise.
        songListView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean open, ToggleCallback callback) {
                presenter.setLoading(open, callback);
                if (showType == categoryShowType) {
                    presenter.loadSongs(categories.get(currentTabIndex).id, songAdapter.getCount());
                } else {
                    presenter.loadSongs(singerId, songAdapter.getCount());
                }
            }
        });
        shellImage = (KaraokeImageView) findViewById(R.id.shell_image);

        // Shows one of two header variants: icon with total count, or shell image with tabs.
        if (displayMode == 1) {
            totalSongTextView.setVisibility(View.VISIBLE);
            singerIcon.setVisibility(View.VISIBLE);
            fl_singer_icon.setVisibility(View.VISIBLE);
            shellImage.setVisibility(View.INVISIBLE);
            ll_shell_image.setVisibility(View.INVISIBLE);
            leftTabsView.setVisibility(View.INVISIBLE);
        } else {
            totalSongTextView.setVisibility(View.GONE);
            leftTabsView.setVisibility(View.VISIBLE);
            singerIcon.setVisibility(View.INVISIBLE);
            shellImage.setVisibility(View.VISIBLE);
            ll_shell_image.setVisibility(View.VISIBLE);
            fl_singer_icon.setVisibility(View.INVISIBLE);
        }
        // Animates a view flying from a row's image to the matching base button; onDestroy
        // releases it.
        songMenu = new FlyAnimator(this);
        songAdapter.setButtonListener(new SongListAdapter.ButtonListener() {
            @Override
            public void onAddedToList(View image) {
                songMenu.setViews(image, buttonsView.getYidianBtn()).start();
            }

            @Override
            public void onDownloadStarted(View image) {
                songMenu.setViews(image, buttonsView.getDownBtn()).start();
            }

            @Override
            public void onSongAction(View image) {
                songMenu.setViews(image, buttonsView.getGedanBtn()).start();
            }
        });

        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, View v, int index) {
                // The 500 ms window counts from the start of a burst, because lastKeyTime changes
                // only when the window has run out. Ten DOWN events inside it trigger a jump to
                // the top.
                if (System.currentTimeMillis() - lastKeyTime > 500) {
                    lastKeyTime = System.currentTimeMillis();
                    keyPressCount = 0;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyPressCount++;

                    // Jumps to the top and refreshes the rows, then refocuses the list and
                    // re-enables UP after 100 ms.
                    if (keyPressCount >= 10) {
                        keyPressCount = 0;
                        upKeyEnabled = false;
                        songAdapter.notifyDataSetChanged();
                        songListView.setSelection(0);
                        songListView.smoothScrollToPosition(0);
                        songListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                songListView.requestFocus();
                                upKeyEnabled = true;
                            }
                        }, 100);
                        return true;
                    }
                } else {
                    // Any non-DOWN event clears the count, so only consecutive DOWN events build a
                    // burst.
                    keyPressCount = 0;
                }

                // Passes the event to the list's onKeyUp with its key code, whatever the event's
                // action.
                return songListView.onKeyUp(event.getKeyCode(), event);
            }

            @Override
            public boolean onLeftEdge(View v, int index) {
                // Returning false leaves left-edge keys unconsumed.
                return false;
            }
        });
        leftTabsView.setTabChangeListener(new MusicLeftTabsView.OnTabChangeListener() {

            @Override
            public void onTabChanged(int index) {
                // Ignores a reselection of the same tab and ignores tabs before any categories
                // have arrived; otherwise it loads the new category from offset 0.
                if (categories != null && categories.size() > 0 && index != currentTabIndex) {
                    currentTabIndex = index;
                    presenter.loadSongs(categories.get(index).id, 0);
                }
            }
        });
        leftTabsView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    @Override
    protected void bindViews() {
        presenter = new SongLoader();
        presenter.setView(new SongLoader.SongView() {
            @Override
            public void showTotal(int total) {
                if (songAdapter != null) {
                    songAdapter.setListId(total);
                }
                String totalStr = String.valueOf(total);
                String shortStr = getString(R.string.categorystar_total);
                String msgText = shortStr + totalStr + getString(R.string.pinyindiange_songscount);
                SpannableStringBuilder builder = new SpannableStringBuilder(msgText);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(
                    R.color.them_color));
                int start = msgText.indexOf(totalStr);
                int end = msgText.indexOf(totalStr);
                builder.setSpan(redSpan, start, end + totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalSongTextView.setText(builder);
            }

            @Override
            public void showLabel(String name, String avatar) {
                if (showType != categoryShowType) {
                    if (!TextUtils.isEmpty(name)) {
                        nameTextView.setText(name);
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        if (displayMode == 1) {
                            singerIcon.loadImage(avatar, R.drawable.live_noload_pic);
                        } else {
                            shellImage.loadImage(avatar, R.drawable.live_noload_pic);
                        }
                    }
                }
            }

            @Override
            public void showMore(String name, String avatar) {
                if (!TextUtils.isEmpty(name)) {
                    nameTextView.setText(name);
                }
                if (!TextUtils.isEmpty(avatar)) {
                    if (displayMode == 1) {
                        singerIcon.loadImage(avatar, R.drawable.live_noload_pic);
                    } else {
                        shellImage.loadImage(avatar, R.drawable.live_noload_pic);
                    }
                }
            }

            @Override
            public void showHeader(String name, String avatar, int song_count) {
            }

            @Override
            public void onError(String msg) {
                SongListWithSingerActivity.this.showToast(msg);
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categories) {
                leftTabsView.setTabData(categories);
                leftTabsView.requestListFocus();
                SongListWithSingerActivity.this.categories = categories;
                if (songAdapter != null && categories != null && categories.size() > 0) {
                    songAdapter.setPage(categories.get(currentTabIndex).id);
                }
                if (categories != null && categories.size() > 0) {
                    currentTabIndex = 0;
                    presenter.loadSongs(categories.get(0).id, 0);
                }
            }

            @Override
            public void showSongs(ArrayList<MvLibSongModel> songs, String showType) {
                // An empty result shows the no-more toast only when the list already has items and
                // the presenter is not loading.
                if (songs == null || songs.size() == 0) {
                    if (songAdapter.getCount() != 0 && !presenter.loading) {
                        showToast(getString(R.string.no_more_tip));
                    }
                }

                if (showType.equals("load-more")) {
                    songAdapter.addItems(songs);
                    songListView.requestFocus();
                } else {
                    songAdapter.setItems(songs);
                    songListView.setSelection(0);
                    if (firstLoad) {
                        songListView.requestFocus();
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onStart() {
                SongListWithSingerActivity.this.showLoading();
            }

            @Override
            public void onFinish() {
                SongListWithSingerActivity.this.hideLoading();
            }

            @Override
            public void showError() {

            }
        });
        if (displayMode == 1) {
            // The image string "-1" selects the built-in all-singers drawable instead of a network
            // load.
            if ("-1".equals(singerImageUrl)) {
                singerIcon.setImageResource(R.drawable.icon_all_singer);
            } else {
                singerIcon.loadImage(singerImageUrl, R.drawable.live_noload_pic);
            }
        } else {
            if (!TextUtils.isEmpty(singerImageUrl)) {
                shellImage.loadImage(singerImageUrl, R.drawable.live_noload_pic);
            }
        }
        nameTextView.setText(singerName);
        nameTextView.setSelected(true);
        // Category mode gets its songs in two steps: loadRelated answers through showCategories,
        // which then loads the first tab.
        if (showType == categoryShowType) {
            leftTabsView.setVisibility(View.VISIBLE);
            presenter.loadRelated(singerId, 0);
        } else {
            leftTabsView.setVisibility(View.INVISIBLE);
            presenter.loadSongs(singerId, 0);
        }
        // Moving down from the buttons goes to the list only when it has items, and the key is
        // consumed either way.
        buttonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {
            @Override
            public boolean onDownFocus() {
                if (songAdapter.getItems().size() > 0) {
                    songListView.requestFocus();
                }
                return true;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVoiceHandler();
        if (DeviceModelChecker.getInstance().isTclGroup()) {
            voiceScene = new TScene(this);
            voiceFeedback = new Feedback(this);
        }
        HomeKeyManager.getInstance().addListener(exitListener);
    }

    @Override
    public void onDestroy() {
        songMenu.release();
        super.onDestroy();
        HomeKeyManager.getInstance().removeListener(exitListener);
    }


    private HomeKeyManager.HomeKeyListener exitListener = new HomeKeyManager.HomeKeyListener() {
        @Override
        public void onHomeKeyPressed() {
            finish();
        }
    };

    @Override
    public void onExecute(Intent intent) {
        voiceFeedback.begin(intent);
        Logger.debug(logTag, "onExecute------" + Uri.decode(intent.toURI()));
        if (intent.hasExtra("_scene") && intent.hasExtra("_command")) {
            String scene = intent.getStringExtra("_scene");
            // Only commands for the scene name that onQuery registers are acted on.
            if (scene.equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
                String command = intent.getStringExtra("_command");
                int what = Integer.parseInt(command);
                Logger.debug(logTag, "onExecute-----command-" + command);
                if (voiceHandler2 != null) {
                    int arg = what + 1;
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = arg;
                    voiceHandler2.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public String onQuery() {
        JSONObject json = new JSONObject();

        try {
            json.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject cmdJSON = new JSONObject();
            for (int i = 0; i < songAdapter.getCount(); i++) {
                JSONArray nSrotCmdJSON = new JSONArray();
                nSrotCmdJSON.put(songAdapter.getItems().get(i).getName());
                nSrotCmdJSON.put("第" + String.valueOf(i + 1) + "首");
                cmdJSON.put(String.valueOf(i), nSrotCmdJSON);
            }
            json.put("_commands", cmdJSON);
            Logger.debug(logTag, "onQuery= " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected void onResume() {
        // When the test flag is set, it is cleared and the activity finishes once; the refresh and
        // super.onResume still run.
        if (ConfigFlags.testMode) {
            ConfigFlags.testMode = false;
            finish();
        }
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (voiceScene != null) {
            voiceScene.init(SongListWithSingerActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (voiceScene != null) {
            voiceScene.release();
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
}
