/*
 * Runs a TV karaoke search screen: a keyboard pane on the left sends typed text to a
 * SearchPresenter, and the presenter's SearchView callbacks fill a singer row and a song list, set
 * count labels, and switch between a tips panel and a results panel. dispatchKeyEvent moves D-pad
 * focus between the keyboard, the singer row, the song list and the buttons bar. It shares state
 * with the song list key handler and the layout helpers through listExpanded, keyRepeatCount,
 * upKeyEnabled and leftKeyEnabled. For voice control, onQuery publishes commands built from the
 * lists currently shown, and onExecute turns the chosen command into a message for messageHandler,
 * which opens the target screen on the main thread. bindViews reads keyBoardView and songAdapter,
 * which initViews creates.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.music.category.CirclePagingAdapter;
import com.ralnenix.karaoke.tv.music.category2.SearchPresenter;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.tv.ui.widget.TlcyScrollView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.FocusLinearLayoutManager;
import com.ralnenix.widget.TlcyRecycleView;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.system.TVConfigModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives clicks on singer-row items and voice-scene callbacks (onQuery and onExecute) for the
 * search screen.
 */
public class MusicSearchActivity extends MusicBaseActivity<SearchPresenter>
        implements TlcyRecycleView.OnItemClickListener, ITSceneListener {

    private TextView tipContentOne;
    private TextView tipContentTwo;
    private KaraokeImageView tipImageTwo;
    private KaraokeImageView tipImageThree;
    /**
     * Flies an animation from a song row to the matching button in buttonsView when a row action
     * fires; released in onDestroy.
     */
    private FlyAnimator popupMenu;

    /**
     * voice control
     */
    private Feedback feedback;
    /**
     * Created in onCreate, initialised in onStart and released in onStop, so voice commands are
     * registered only between start and stop.
     */
    private TScene voiceScene;


    /**
     * Start of the current 500 ms counting window used by the song list key handler; it moves only
     * when a key arrives after the window has run out.
     */
    long lastKeyTime;
    /**
     * 搜索歌手列表
     */
    private TlcyRecycleView singerRecycleView;
    /**
     * Holds the singer results; its item positions are also the indexes used in the voice commands
     * "singer:i".
     */
    private CirclePagingAdapter singerAdapter;
    /**
     * 搜索歌曲列表
     */
    private TlcyListView songListView;
    /**
     * Holds the song results; its count is the offset for load-more requests and the range of the
     * voice commands "song:i".
     */
    private SongListAdapter songAdapter;
    // 搜索提示
    private RelativeLayout tipSearchLayout;
    private TlcyScrollView scrollView;
    /**
     * True after a Down press on row 3 enlarged the song list and scrolled the container;
     * resetSongListLayout clears it so the next Down on row 3 can expand the list again.
     */
    private boolean listExpanded = false;
    // 搜索结果
    private RelativeLayout searchResultLayout;
    private TextView emptySearchSinger;
    private TextView emptySearchSong;
    private LinearLayout emptySearchAll;
    private TextView singerNumView;
    private TextView songNumView;
    private SearchKeyboardView2 keyBoardView;
    private TextView tipName1;
    private TextView tipName2;
    /**
     * Last singer cell that gained focus. It is reused to return focus to the same cell, but only
     * while the recycler still maps it to an adapter position of 0 or more.
     */
    View lastFocusedSingerView = null;
    /**
     * Counts key-downs in the song list. At 10 within one window the list jumps to the top, and Up
     * on the first row returns to the singer row only while the count is below 15. It is reset on
     * key-up and by dispatchKeyEvent on any non-Up key-down.
     */
    private int keyRepeatCount = 0;
    /**
     * Cleared for the 100 ms after the song list jumps to the top, so Up presses in that time are
     * consumed without moving focus.
     */
    private boolean upKeyEnabled = true;
    /**
     * Cleared for the 100 ms after the singer row overscrolls back to its start, so Left presses
     * in that time are consumed.
     */
    private boolean leftKeyEnabled = true;

    @Override
    protected void createView() {
    }

    /**
     * Looks up the clicked position directly in the singer adapter's items and opens that singer's
     * song list with no adapter mode and the singer's own show type.
     */
    @Override
    public void onItemClick2(View view, int position) {

        MvLibCategoryModel model = singerAdapter.getItems().get(position);

        SongListWithSingerActivity.launchWithInfo(this,
                model.id, model.name, model.image,
                MvAdapterModes.MODE_NONE, 1, model.showType);
    }

    /**
     * Builds "prefix + count + suffix" from string resources and colours the count digits with the
     * theme colour. For 12 singers, countText is "12"; if the prefix is 3 characters long, the
     * span covers characters 3 to 5, excluding 5. The second flag selects the singer label or the
     * song label, and the label is made visible.
     */
    private void showSearchCount(int counts, boolean isSinger) {
        if (isSinger) {
            String countText = String.valueOf(counts);
            String fullText = getString(R.string.categorystarsearch) + countText + getString(R.string.categorystar_singercount);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(fullText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
            spanBuilder.setSpan(foregroundColorSpan, fullText.indexOf(countText), fullText.indexOf(countText) + countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            singerNumView.setVisibility(View.VISIBLE);
            singerNumView.setText(spanBuilder);
        } else {
            String countText = String.valueOf(counts);
            String fullText = getString(R.string.categorystarsearch) + countText + getString(R.string.pinyindiange_songscount);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(fullText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
            spanBuilder.setSpan(foregroundColorSpan, fullText.indexOf(countText), fullText.indexOf(countText) + countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            songNumView.setVisibility(View.VISIBLE);
            songNumView.setText(spanBuilder);
        }
    }

    /**
     * Tries the singer adapter first, then the song adapter. If either reports that it handled the
     * text, the command counts as consumed. Otherwise the text starts a fresh search from offset
     * 0, becomes the song highlight keyword, and the base class decides the result.
     */
    @Override
    public boolean onVoiceCommand(String content) {

        if (null != singerAdapter && singerAdapter.selectByName(content)) {

        } else if (null == songAdapter || !songAdapter.handleVoiceCommand(content)) {
            presenter.search(content, 0);
            if (songAdapter != null) {
                songAdapter.setKeyword(content);
            }
            return super.onVoiceCommand(content);
        }
        return true;
    }


    @Override
    protected void onPageScroll(boolean isRight) {

    }

    @Override
    protected void onIndexSelected(int index) {

    }

    /**
     * Opens the search screen with an empty origin tag, so onBackPressed takes no origin-specific
     * path.
     */
    public static void startSearch(Context context, String searchKey, boolean isJumpHome) {
        startSearchFrom(context, searchKey, isJumpHome, "");
    }


    /**
     * Puts the three extras that are read back later: isJumpHome and from in onBackPressed, and
     * searchkey in bindViews, which runs an initial search with it.
     */
    public static void startSearchFrom(Context context, String searchKey, boolean isJumpHome, String from) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        intent.putExtra("isJumpHome", isJumpHome);
        intent.putExtra("searchkey", searchKey);
        intent.putExtra("from", from);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Redraws the song rows after the base start handling.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        songAdapter.notifyDataSetChanged();
    }


    /**
     * Routes D-pad key-downs between the keyboard, singer row, song list and buttons bar.
     * Returning true here without calling super consumes the key, so the default focus search does
     * not run. Keys that no branch handles fall through to super at the end.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean result = true;

        // Any key release ends a run of held or repeated presses.
        if (ev.getAction() == KeyEvent.ACTION_UP) {
            keyRepeatCount = 0;
        }

        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            // Only consecutive Up presses keep their count; any other key-down starts over.
            if (ev.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
                keyRepeatCount = 0;
            }

            // Left is handed to the keyboard while its nine-key pad shows. From the leftmost
            // singer cell, unless the adapter reports its press limit, or from the Yidian button,
            // focus jumps back to the keyboard.
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!leftKeyEnabled)
                    return result;

                if (keyBoardView.isEnabled() && keyBoardView.isNineKeyVisible()) {
                    keyBoardView.getFocusState();
                    return result;
                }
                // An adapter position of 0 for the focused child means the leftmost singer cell
                // has focus.
                if (singerRecycleView.hasFocus()
                        && singerRecycleView.getChildAdapterPosition(singerRecycleView.getFocusedChild()) == 0
                        && !singerAdapter.isPressLimitReached()) {
                    keyBoardView.requestFocus2();
                    return result;
                }
                if (buttonsView.getYidianBtn().hasFocus()) {
                    keyBoardView.requestFocus2();
                    return result;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // While the nine-key pad shows, Down stays inside the keyboard.
                if (keyBoardView.isEnabled() && keyBoardView.isNineKeyVisible()) {
                    keyBoardView.getParentFocusState();
                    return result;
                }
                // From the singer row, Down moves to the song list only if it has rows. Otherwise
                // the key is still consumed, so focus stays on the row.
                if (singerRecycleView.hasFocus()) {
                    if (songListView.getCount() > 0) {
                        songListView.requestFocus();
                    }
                    return result;
                }
                // From the buttons bar, Down goes to the remembered singer cell, then to the
                // singer row, then to the song list, depending on what has content. The key is
                // consumed even when the results panel is hidden.
                if (buttonsView.hasFocus()) {
                    if (searchResultLayout.getVisibility() == View.VISIBLE) {
                        if (singerAdapter.getItems().size() > 0) {
                            if (lastFocusedSingerView != null && singerRecycleView.getChildAdapterPosition(lastFocusedSingerView) >= 0) {
                                lastFocusedSingerView.requestFocus();
                                return result;
                            }

                            singerRecycleView.requestFocus();
                        } else if (songListView.getCount() > 0) {
                            songListView.requestFocus();
                        }
                    }
                    return result;
                }
                // When row index 3 of a list with at least 5 rows is selected, the list grows to
                // 940 scaled pixels and the container scrolls 420 over 300 ms, so more rows become
                // visible. This happens once until reset, and consuming the key keeps the
                // selection on row 3 for this press.
                if (songListView.hasFocus() && songListView.getCount() >= 5 && songListView.getSelectedItemPosition() == 3 && !listExpanded) {

                    ViewGroup.LayoutParams lp = songListView.getLayoutParams();
                    lp.height = ScreenUtils.scaleHeight(getApplicationContext(), 940);
                    songListView.setLayoutParams(lp);
                    songAdapter.notifyDataSetChanged();
                    int scrollHeight = ScreenUtils.scaleHeight(getApplicationContext(), 420);
                    scrollView.smoothScrollTo(0, scrollHeight, 300);
                    listExpanded = true;
                    return result;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is swallowed during the 100 ms recovery after a jump to the top.
                if (!upKeyEnabled)
                    return result;

                // While the keyboard view is enabled, Up is kept inside it when the nine-key pad
                // shows or when the keyboard can switch layouts.
                if (keyBoardView.isEnabled()) {
                    if (keyBoardView.isNineKeyVisible()) {
                        keyBoardView.getRootFocusState();
                        return result;
                    } else if (keyBoardView.canSwitchKeyboard()) return result;
                }
                // Up on the first song row, while fewer than 15 key-downs have been counted,
                // collapses the list and then focuses the remembered singer cell, the singer row,
                // or the Yidian button when there are no singers. Nothing moves while the song
                // adapter shows its mask, but the key is still consumed.
                if (keyRepeatCount < 15 && songListView.hasFocus() && songListView.getSelectedItemPosition() == 0) {
                    if (!songAdapter.isMaskShowing()) {
                        resetSongListLayout(true);
                        if (singerAdapter.getItems().size() > 0) {
                            if (lastFocusedSingerView != null && singerRecycleView.getChildAdapterPosition(lastFocusedSingerView) >= 0) {
                                lastFocusedSingerView.requestFocus();
                                return result;
                            }
                            singerRecycleView.requestFocus();
                        } else {
                            buttonsView.requestYidianFocus();
                        }
                    }
                    return result;
                } else if (singerRecycleView.hasFocus()) {
                    // Up from the singer row always lands on the Yidian button.
                    buttonsView.requestYidianFocus();
                    return result;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right with the nine-key pad visible is consumed unless the keyboard's last focus
                // state is noFocus. With the normal keyboard, the key is handled below only when
                // that state is noFocus, and is consumed otherwise.
                if (keyBoardView.isEnabled()) {
                    com.ralnenix.logging.Logger.debug("getCurrentFocus : keyBoardView.hasFocus() && keyBoardView.isCircleLayoutVisible()");
                    if (keyBoardView.isNineKeyVisible()) {
                        if (keyBoardView.getLastFocusState() != FocusState.noFocus) {
                            com.ralnenix.logging.Logger.debug("getCurrentFocus : keyBoardView.onKeyRight() != FocusReturnType.noFocus");
                            return result;
                        } else {
                            com.ralnenix.logging.Logger.debug("getCurrentFocus : keyBoardView.onKeyRight() == FocusReturnType.noFocus");
                        }
                    } else {
                        if ((keyBoardView.getLastFocusState() == FocusState.noFocus)) {
                            com.ralnenix.logging.Logger.debug("getCurrentFocus : keyBoardView.onKeyRight() == FocusReturnType.noFocus");
                            // With no results showing, focus goes to the Yidian button. If the
                            // buttons bar already has focus, false reports the key as unhandled
                            // without passing it to super.
                            if (emptySearchAll.getVisibility() == View.VISIBLE || tipSearchLayout.getVisibility() == View.VISIBLE) {
                                if (buttonsView.hasFocus()) {
                                    return false;
                                }
                                buttonsView.requestYidianFocus();
                            } else {
                                // An expanded song list takes focus back first, so Right returns
                                // into the enlarged list.
                                if (!songListView.hasFocus() && listExpanded) {
                                    songListView.requestFocus();
                                    return result;
                                }

                                // On models flagged by DeviceModelChecker, focus is placed
                                // explicitly: the singer row if it has items, else the Yidian
                                // button, but only when none of the result areas already holds
                                // focus.
                                if(DeviceModelChecker.getInstance().isSpecialModel()){
                                    if (singerAdapter.getItemCount() > 0) {
                                        if (!singerRecycleView.hasFocus() && !songListView.hasFocus() && !buttonsView.hasFocus()) {
                                            singerRecycleView.requestFocus();
                                            return result;
                                        }
                                    } else {
                                        if (!buttonsView.hasFocus() && !songListView.hasFocus()) {
                                            buttonsView.requestYidianFocus();
                                            return result;
                                        }
                                    }
                                }

                                // All other Right cases use the normal focus search.
                                return super.dispatchKeyEvent(ev);
                            }
                        }
                        return result;
                    }
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back first closes the nine-key pad if it shows. Otherwise handleHomeIntent runs,
                // and the key still continues to super.
                if (keyBoardView.isEnabled()) {
                    if(keyBoardView.isNineKeyVisible()) {
                        keyBoardView.nineKeyboard.keyboard.setVisibleOrGone(false);
                        return result;
                    }
                }
                Navigator.handleHomeIntent(this);
            } else if ((ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || ev.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && keyBoardView.isEnabled() && keyBoardView.isNineKeyVisible()) {
                // Center or Enter is handed to the keyboard while the nine-key pad shows.
                keyBoardView.getFocusState3();
                return result;
            }
        }
        result = super.dispatchKeyEvent(ev);
        return result;
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        Logger.debug(logTag, "onExecute------" + Uri.decode(intent.toURI()));
        if (intent.hasExtra("_scene") &&
                intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
            if (intent.hasExtra("_command")) {
                String command = intent.getStringExtra("_command");
                if (command.contains("singer")) { // 歌手
                    // "singer:3" splits into ["singer", "3"], so index 3 is sent as message 0.
                    int index = Integer.parseInt(command.split(":")[1]);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = index;
                    messageHandler.sendMessage(msg);
                } else if (command.contains("song")) { // 歌曲
                    int index = Integer.parseInt(command.split(":")[1]);
                    if (messageHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // The song index is sent plus one and messageHandler subtracts one again.
                        // For example, "song:2" becomes arg1 3, which becomes item 2.
                        msg.arg1 = index + 1;
                        messageHandler.sendMessage(msg);
                    }
                } else if (command.equalsIgnoreCase("已点歌曲")) {
                    // The fixed phrases map to message codes 2, 3 and 4, in the same order as the
                    // list built in onQuery.
                    messageHandler.sendEmptyMessage(2);
                } else if (command.equalsIgnoreCase("我的歌单")) {
                    messageHandler.sendEmptyMessage(3);
                } else if (command.equalsIgnoreCase("已下载歌曲") || command.equalsIgnoreCase("已下载")) {
                    messageHandler.sendEmptyMessage(4);
                }

            }
        }
    }

    /**
     * Runs on the main looper, so the screen launches happen on the UI thread. Code 0 opens a
     * singer's list, code 1 plays a song, and codes 2 to 4 open the selected-songs list, the
     * song-list screen and the downloaded-accompaniment screen.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) { //歌手
                int index = msg.arg1;
                // The index was assigned by onQuery's loop, and it is looked up in the singer
                // items at the time the message is handled.
                MvLibCategoryModel model = singerAdapter.getItems().get(index);
                SongListWithSingerActivity.launchWithInfo(MusicSearchActivity.this,
                        model.id, model.name, model.image,
                        MvAdapterModes.MODE_NONE, 1, model.showType);
                return;
            }
            if (msg.what == 1) { // 歌曲
                // Undoes the plus one added in onExecute.
                int index = msg.arg1 - 1;
                songAdapter.play(songAdapter.getItems().get(index));
                return;
            }
            if (msg.what == 2) { // 已点歌曲.
                Navigator.openSelectedMusicList(MusicSearchActivity.this, null, false);
                return;
            }
            if (msg.what == 3) {//我的歌单列表
                MySongListNewActivity.start(MusicSearchActivity.this);
                return;
            }
            if (msg.what == 4) { // 已下载歌曲.
                LocalAccompanimentActivity.launch(MusicSearchActivity.this, getResources().getString(R.string.person_download_tip));
            }
        }
    };


    @Override
    public void onDestroy() {
        // Releases the fly animator before the base teardown. The handler queue is cleared
        // afterwards so no voice message runs after destroy.
        popupMenu.release();
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears listExpanded at once and scrolls the container back to the top over 300 ms. With
     * animation, the list shrinks back to 500 scaled pixels after a 300 ms delay, which matches
     * the scroll duration, so the shrink happens once the scroll is done. Without animation, the
     * height is left as it is.
     */
    private void resetSongListLayout(boolean withAnim) {
        listExpanded = false;
        scrollView.smoothScrollTo(0, 0, 300);
        if (withAnim) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = songListView.getLayoutParams();
                    lp.height = ScreenUtils.scaleHeight(getApplicationContext(), 500);
                    songListView.setLayoutParams(lp);
                    songAdapter.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        // A set test-mode flag is cleared and the activity is asked to finish. The code after it
        // still runs, because finish does not return early.
        if(ConfigFlags.testMode) {
            ConfigFlags.testMode = false;
            finish();
        }
        songAdapter.notifyDataSetChanged();
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Starts voice registration each time the screen becomes visible; onStop releases it.
        super.onStart();

        if(voiceScene != null) {
            voiceScene.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(voiceScene != null) {
            voiceScene.release();
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, an isJumpHome launch brings the main activity to the front and
        // clears the activities above it. A launch from MusicContainerActivity finishes with the
        // slide transition. Every path ends in finish.
        super.onBackPressed();
        if (getIntent() != null && getIntent().getBooleanExtra("isJumpHome", false)) {
            Intent intenthome = new Intent(MusicSearchActivity.this, TvMainActivity.class);
            intenthome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intenthome);
        } else if ("MusicContainerActivity".equals(getIntent().getStringExtra("from"))) {
            finish();
            overridePendingTransition(R.anim.slideinbottom, R.anim.slideouthead);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the voice scene and feedback objects here, so that onStart can initialise the
        // scene and onExecute can use feedback.
        super.onCreate(savedInstanceState);
        voiceScene = new TScene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        assistantCodeView.setVisibility(View.GONE);

        RelativeView relativeViewKeyboard = new RelativeView(this);
        relativeViewKeyboard.setBackgroundColor(0xff28292d);
        relativeViewKeyboard.setPosition(520, -1);
        addContentView(relativeViewKeyboard.getView2(), new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(520), -1));

        keyBoardView = new SearchKeyboardView2(this);
        keyBoardView.setBounds(0, 0, -1, -1);
        keyBoardView.setFocusLocked(false);
        keyBoardView.setId(UiUtils.nextRequestCode());
        keyBoardView.setText("请输入歌手名或歌曲名首字母");
        keyBoardView.setHintText("");

        keyBoardView.visit(new SearchKeyboardView2.TextChangeListener() {
            @Override
            public void onTextChanged(String value) {
                // Emptied input cancels pending presenter requests and brings back the tips panel.
                // Any other text starts a fresh search from offset 0 and becomes the song
                // highlight keyword.
                if (TextUtils.isEmpty(value)) {
                    presenter.cancelRequests();
                    updateTipVisibility(false);
                } else {
                    presenter.search(value, 0);
                    if (songAdapter != null) {
                        songAdapter.setKeyword(value);
                    }
                }
            }
        });

        relativeViewKeyboard.attachTo(keyBoardView);

        // Added after the keyboard pane, as a second full-screen content view.
        addContentView(ScreenAdapter.inflate(R.layout.activity_music_search, null), new RelativeLayout.LayoutParams(-1, -1));

        tipSearchLayout = (RelativeLayout) findViewById(R.id.tip_search_view);
        scrollView = (TlcyScrollView) findViewById(R.id.scroll_view);
        searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_view);
        singerNumView = (TextView) findViewById(R.id.singer_num);
        songNumView = (TextView) findViewById(R.id.song_num);
        emptySearchSinger = (TextView) findViewById(R.id.empty_search_singer);
        emptySearchSong = (TextView) findViewById(R.id.empty_search_song);
        emptySearchAll = (LinearLayout) findViewById(R.id.empty_search_all);
        tipName1 = (TextView) findViewById(R.id.tip_name1);
        tipName2 = (TextView) findViewById(R.id.tip_name2);
        tipContentOne = (TextView) findViewById(R.id.tip_content1);
        tipContentTwo = (TextView) findViewById(R.id.tip_content2);
        tipImageTwo = (KaraokeImageView) findViewById(R.id.tip_img2);
        tipImageThree = (KaraokeImageView) findViewById(R.id.tip_img3);

        assistantCodeView = (AssistantQrCodeView) findViewById(R.id.assistan_code);
        assistantCodeView.setShowStyle(1);
        //没有网络的情况
        if (!ClientParams.isNetworkConnected(this)) {
            tipContentOne.setText(getResources().getString(R.string.ldh));
            tipContentTwo.setText(getResources().getString(R.string.wqs));
        }

        singerRecycleView = (TlcyRecycleView) findViewById(R.id.gv_singer_recommend);
        singerRecycleView.addItemDecoration(new SingerMusicFragment.SpacingItemDecoration(100));
        // horizontal orientation
        FocusLinearLayoutManager layoutManager = new FocusLinearLayoutManager(this, 0, false);
        singerRecycleView.setLayoutManager(layoutManager);

        singerAdapter = new CirclePagingAdapter();
        // Records only focus gains, so lastFocusedSingerView keeps the last singer cell that held
        // focus.
        singerAdapter.setItemFocusListener(new FocusableListAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int position) {
                if (hasFocus)
                    lastFocusedSingerView = view;
            }
        });

        // On overscroll, Left is disabled, the row is rebound and scrolled to position 0. After
        // 100 ms, once the row has laid out its children, focus goes to the first child and Left
        // is enabled again.
        singerAdapter.setOnItemClickListener(new CirclePagingAdapter.PagingListener() {
            @Override
            public void onOverscroll() {
                leftKeyEnabled = false;
                singerAdapter.notifyDataSetChanged();
                singerRecycleView.scrollToPosition(0);
                singerRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        singerRecycleView.requestFocus();
                        singerRecycleView.getChildAt(0).requestFocus();
                        leftKeyEnabled = true;
                    }
                }, 100);
            }
        });

        singerRecycleView.setAdapter(singerAdapter);
        singerRecycleView.setItemClickListener(this);
        // Registers this activity so onItemClick2 receives singer clicks from the adapter as well
        // as from the recycler.
        singerAdapter.setOnItemClickListener(this);

        songListView = (TlcyListView) findViewById(R.id.song_list_lv);
        songListView.setAnimation(true);
        songAdapter = new SongListAdapter(this, MvAdapterModes.MODE_PLAIN);
        songAdapter.setAtRightEdge(true);

        popupMenu = new FlyAnimator(this);
        // Each row action flies from the row view to the button that shows its result:
        // added-to-list to Yidian, song action to Gedan, download to Down.
        songAdapter.setButtonListener(new SongListAdapter.ButtonListener() {
            @Override
            public void onAddedToList(View v) {
                popupMenu
                        .setViews(v, buttonsView.getYidianBtn())
                        .start();
            }
            @Override
            public void onSongAction(View v) {
                popupMenu
                        .setViews(v, buttonsView.getGedanBtn())
                        .start();
            }

            @Override
            public void onDownloadStarted(View v) {
                popupMenu
                        .setViews(v, buttonsView.getDownBtn())
                        .start();
            }
        });

        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, View v, int position) {

                // The window is fixed from its first key. If it starts at 0 ms, ten key-downs by
                // 450 ms trigger the jump to the top, while a key-down at 520 ms starts a new
                // window and the count restarts at 1.
                if (System.currentTimeMillis() - lastKeyTime > 500) {
                    lastKeyTime = System.currentTimeMillis();
                    keyRepeatCount = 0;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyRepeatCount++;
                    com.ralnenix.logging.Logger.debugFormat("------------count:" + keyRepeatCount + "---index:" + position, new Object[0]);
                    // Ten key-downs in one window select row 0 and scroll there. Up stays disabled
                    // and the count stays set for 100 ms, then focus returns to the list.
                    // Returning true consumes the key.
                    if (keyRepeatCount >= 10) {
                        upKeyEnabled = false;
                        songListView.setSelection(0);
                        songListView.smoothScrollToPosition(0);
                        songListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                songListView.requestFocus();
                                upKeyEnabled = true;
                                keyRepeatCount = 0;
                            }
                        }, 100);
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyRepeatCount = 0;
                }

                return false;
            }

            @Override
            public boolean onLeftEdge(View v, int position) {
                keyBoardView.requestFocus2();
                return true;
            }

        });


        songListView.setAdapter(songAdapter);
        songListView.setAheadLine(5);
        // Load-more runs only while there is input text. It passes the current row count as the
        // offset, so with 30 rows loaded it requests loadMore(text, 30).
        songListView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean direction, ToggleCallback callback) {
                if (!TextUtils.isEmpty(keyBoardView.getInputText())) {
                    presenter.setLoading(direction, callback);
                    presenter.loadMore(keyBoardView.getInputText(), songAdapter.getCount());
                }
            }
        });

        keyBoardView.requestFocus2();
    }


    @Override
    protected void bindViews() {
        presenter = new SearchPresenter();
        presenter.setView(new SearchPresenter.SearchView() {
            @Override
            public void onStart() {
                MusicSearchActivity.this.showLoading();
            }

            @Override
            public void onFinish() {
                MusicSearchActivity.this.hideLoading();
            }

            @Override
            public void onError(String msg) {
                MusicSearchActivity.this.showToast(msg);
            }

            @Override
            public void showCounts(int songCount, int singerCount) {
                if(songAdapter != null) {
                    songAdapter.setListId(songCount);
                }

                updateTipVisibility(true);

                showSearchCount(singerCount, true);
                showSearchCount(songCount, false);
                if (singerCount == 0 && songCount == 0) {
                    keyBoardView.requestFocus2();
                    updateResultVisibility(3);
                } else if (singerCount == 0) {
                    updateResultVisibility(1);
                } else if (songCount == 0) {
                    updateResultVisibility(2);
                } else {
                    updateResultVisibility(0);
                }
            }

            @Override
            public void showSongs(ArrayList<MvLibSongModel> list, String loadModel) {
                // A "more" page is appended, and an empty page shows the no-more toast. Any other
                // mode replaces the rows, collapses the list and selects row 0. It also sends
                // focus to the keyboard when there are no songs and no singers.
                if ("more".equals(loadModel)) {
                    songAdapter.addItems(list);
                    if (list.size() == 0) { //没有新的数据
                        MusicSearchActivity.this.showToast(getString(R.string.no_more_tip));
                    }
                } else {
                    resetSongListLayout(true);
                    if (list.size() == 0 && singerAdapter.getItemCount() == 0) {
                        keyBoardView.requestFocus2();
                    }
                    songAdapter.setItems(list);
                    songListView.setSelection(0);
                }
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> list, String loadModel) {
                // Same split as for songs. A fresh singer list moves focus to the keyboard only
                // when there are no new singers and the song adapter is empty.
                if ("more".equals(loadModel)) {
                    singerAdapter.addItems(list);
                    if (list.size() == 0) { //没有新的数据
                        MusicSearchActivity.this.showToast(getString(R.string.no_more_tip));
                    }
                } else {

                    if (list.size() == 0 && songAdapter.getCount() == 0) {
                        keyBoardView.requestFocus2();
                    }

                    singerAdapter.setItems(list);

                }
            }

            @Override
            public void showSearchConfig(TVConfigModel.SearchConfigInfoModel result) {
                applySearchTips(result);
            }
        });

        //如果发生跳转，搜索关键字由跳转页面搭载传来的，直接进行搜索操作
        String searchKey = getIntent().getStringExtra("searchkey");
        // The search runs with the lower-cased key, while the highlight keyword keeps the key as
        // typed.
        if (!TextUtils.isEmpty(searchKey) && searchKey != null) {
            keyBoardView.setInputText(searchKey);
            presenter.search(searchKey.toLowerCase(), 0);
            if (songAdapter != null) {
                songAdapter.setKeyword(searchKey);
            }
        }
    }

    /**
     * Each non-empty config field replaces its text. tips2 and tips4 fall back to resource
     * defaults when empty, while keyboardTips, tips1 and tips3 leave the current text unchanged.
     * Images load with local drawables as placeholders.
     */
    private void applySearchTips(TVConfigModel.SearchConfigInfoModel result) {

        if (!TextUtils.isEmpty(result.keyboardTips)) {
            keyBoardView.setHintText(result.keyboardTips);
        }
        if (!TextUtils.isEmpty(result.tips1)) {
            tipName1.setText(result.tips1);
        }
        if (!TextUtils.isEmpty(result.tips2)) {
            tipContentOne.setText(result.tips2);
        } else {
            tipContentOne.setText(getResources().getString(R.string.ldh));
        }
        if (!TextUtils.isEmpty(result.tips3)) {
            tipName2.setText(result.tips3);
        }
        if (!TextUtils.isEmpty(result.tips4)) {
            tipContentTwo.setText(result.tips4);
        } else {
            tipContentTwo.setText(getResources().getString(R.string.wqs));
        }

        if (!TextUtils.isEmpty(result.photosIphone)) {
            tipImageTwo.loadImage(result.photosIphone, R.drawable.person_phone);
        }

        if (!TextUtils.isEmpty(result.photosAndroid)) {
            tipImageThree.loadImage(result.photosAndroid, R.drawable.person_phone1);
        }
    }

    /**
     * The results panel is shown exactly when the keyboard input is non-empty, and the tips panel
     * otherwise. A missing keyboard view counts as empty input.
     */
    private void updateTipVisibility(boolean hasSearchCount) {
        boolean inputEmpty = TextUtils.isEmpty(keyBoardView == null ? "" : keyBoardView.getInputText());
        boolean showResult = !inputEmpty;
        searchResultLayout.setVisibility(showResult ? View.VISIBLE : View.GONE);
        tipSearchLayout.setVisibility(showResult ? View.GONE : View.VISIBLE);
    }

    /**
     * Example: type 2 shows the singer row and both count labels, shows the empty-song message and
     * hides the other empty messages. Type 3 hides the row and the labels and shows only the
     * all-empty message.
     */
    private void updateResultVisibility(int type) {
        // type = 0：都显示结果；1：歌手为空；2：歌曲为空；3：都为空
        singerRecycleView.setVisibility(type != 1 && type != 3 ? View.VISIBLE : View.GONE);
        singerNumView.setVisibility(type != 3 ? View.VISIBLE : View.GONE);
        songNumView.setVisibility(type != 3 ? View.VISIBLE : View.GONE);
        emptySearchAll.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        emptySearchSinger.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        emptySearchSong.setVisibility(type != 2 ? View.GONE : View.VISIBLE);
    }

    private String logTag = "wlong";


    /**
     * 语音再语音列表页面中适合的语法
     */
    @Override
    public String onQuery() {
        // Builds the voice grammar. Its scene id matches the one checked in onExecute. "singer:i"
        // maps to the singer's name, and "song:i" maps to the song name, its singer and an ordinal
        // phrase built from i + 1. The four fixed phrases map to themselves. With two singers and
        // one song, the keys are singer:0, singer:1, song:0 and the four phrases.
        JSONObject json = new JSONObject();
        try {
            json.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject commands = new JSONObject();
            for (int i = 0; i < singerAdapter.getItemCount(); i++) {
                JSONArray valueSinger = new JSONArray();
                valueSinger.put(singerAdapter.getItems().get(i).name);
                commands.put("singer:" + String.valueOf(i), valueSinger);
            }
            for (int i = 0; i < songAdapter.getCount(); i++) {
                JSONArray valueSong = new JSONArray();
                valueSong.put(songAdapter.getItems().get(i).getName());
                valueSong.put(songAdapter.getItems().get(i).getSinger());
                valueSong.put("第" + String.valueOf(i + 1) + "首");
                commands.put("song:" + String.valueOf(i), valueSong);
            }
            String[] commandMusic = {"已点歌曲", "我的歌单", "已下载歌曲", "已下载"};
            for (String aCommandMusic : commandMusic) {
                JSONArray valueEach = new JSONArray();
                valueEach.put(aCommandMusic);
                commands.put(aCommandMusic, valueEach);

            }
            json.put("_commands", commands);

            Logger.debug(logTag, "onQuery= " + json);
        } catch (Exception e) {
            // If building the JSON fails, the object built up to that point is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onPause2() {
        // Redraws the song rows after the base pause handling.
        super.onPause2();
        songAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStop2() {
        // Redraws the song rows after the base stop handling.
        super.onStop2();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading5() {
        // Redraws the song rows once loading is hidden, if the adapter exists yet.
        super.hideLoading5();

        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
