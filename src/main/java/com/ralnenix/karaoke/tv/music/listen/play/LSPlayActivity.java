/*
 * Plays a list of songs full screen, turning D-pad keys, dialog choices and player callbacks into
 * calls on a ListenPlayPresenter, and turning the presenter's results back into view updates. The
 * static starters fill the shared static playList before launch. createView and bindViews then
 * pass that list and the start index to the presenter, and the inner ListenPlayerView receives its
 * callbacks to update titles, time, lyrics, the quality and song-list dialogs and the video
 * surface. dispatchKeyEvent maps remote keys to showing or hiding the controls, a confirmed double
 * back press, and left or right seeking. Audio focus, the home-key listener and the activity stack
 * entry are taken in initViews and released in onDestroy, while the screen on/off receiver is
 * registered in each onResume and removed in each onPause.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongDetail;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.activity.activityinfo.WebViewActivity;
import com.ralnenix.karaoke.tv.play.lrc.LrcView;
import com.ralnenix.karaoke.tv.play.ui.UIKaraokePlaySeekView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.listen.RateMode;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LSPlayActivity extends KaraokeBaseActivity<ListenPlayPresenter> implements HomeKeyManager.HomeKeyListener {

    LrcView lrcView;
    private LSPlayControlView controlView;
    private RelativeLayout contentLayout;
    private RelativeLayout infoLayout;
    private MarqueeTextView titleView;
    private MarqueeTextView nextTitleView;
    private KaraokeImageView coverView;
    private UIKaraokePlaySeekView seekView;
    private QualityDialog rateDialog;
    private SongListDialog songListDialog;
    /**
     * Set when the activity object is constructed, so a back press within two seconds of creation
     * already counts as the confirming second press in checkBackPressed.
     */
    private long lastBackPressTime = System.currentTimeMillis();
    private ScreenReceiver screenReceiver;
    /**
     * True only between registerScreenReceiver and the next unregister, so onPause and onDestroy
     * unregister at most once per registration; Android throws IllegalArgumentException when an
     * unregistered receiver is unregistered.
     */
    private boolean screenReceiverRegistered;

    public static void startWithSong(Activity activity, String songId, String songName, String from, String coinNumber, String songlistId) {
        ArrayList<MvLibSongModelCp> list = new ArrayList<>();
        MvLibSongModelCp sng = new MvLibSongModelCp();
        sng.id = songId;
        sng.name = songName;
        list.add(sng);
        // Replaces the shared list reference without clearing the old list. No index extra is set,
        // so createView falls back to 0, the only entry.
        playList = list;

        // Starts this activity with a one-song list placed in the shared
        // playList. The arguments are stored under the extra keys shown.
        Intent intent = new Intent(activity, LSPlayActivity.class);
        intent.putExtra("back_id", from);
        intent.putExtra("typeId", coinNumber);
        intent.putExtra("karaoke_home", songlistId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slideinright,R.anim.slideoutleft);
    }

    /**
     * Converts every model to MvLibSongModelCp, installs the result as the shared playList and
     * launches with pos as the start index.
     */
    public static void startWithList(Context activity, ArrayList<MvLibSongModel> songs, int pos) {
        ArrayList<MvLibSongModelCp> list = new ArrayList<>();
        for (MvLibSongModel mv : songs) {
            // Non-Cp models go through MvLibSongModelCp.cast. Cp models with a nonzero
            // isAudioOriginalPlayCopyright copy it into isAudioOriginalCopyright, the field the
            // song list dialog requires to equal 1 before it plays a song.
            if (!(mv instanceof MvLibSongModelCp))
                mv = MvLibSongModelCp.cast(mv);
            else if (((MvLibSongModelCp) mv).isAudioOriginalPlayCopyright != 0) {
                ((MvLibSongModelCp) mv).isAudioOriginalCopyright = ((MvLibSongModelCp) mv).isAudioOriginalPlayCopyright;
            }
            list.add((MvLibSongModelCp) mv);
        }
        // Clearing empties the previous list object itself, so anything still holding that
        // reference sees an empty list from here on.
        if (playList != null && playList.size() > 0) {
            playList.clear();
        }
        playList = list;
        Intent intent = new Intent(activity, LSPlayActivity.class);
        intent.putExtra("index", pos);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Static and shared by every instance; the starters write it before launching, bindViews and
     * onNewIntent pass it to the presenter, and the song list dialog indexes into it.
     */
    static ArrayList<MvLibSongModelCp> playList;
    int playIndex = 0;

    /**
     * Looks up a song by id, fetches its URL data and, when the song has MV rights, asks the user
     * whether to leave for Navigator.playSongs; an empty or null id does nothing.
     */
    private void playSongById(String songId) {
        if (TextUtils.isEmpty(songId))
            return;
        // Integer.valueOf throws NumberFormatException for a non-numeric id; only the empty case
        // is filtered out above.
        ServiceLocator.getSongModule().getSongDetail(Integer.valueOf(songId), new TypedCallback<MvLibSongDetail>() {
            // Blocks a second URL request while one is in flight; it is cleared on both success
            // and failure.
            private boolean loading = false;
            private MvLibSongModel song = new MvLibSongModel();

            private void requestSongUrl() {
                if (loading) {
                    return;
                }
                showLoading();
                loading = true;
                MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(song, ClientServiceLocator.getDownloadManager().getDownloadType()), new ResultCallback<SongUrlRespons>() {
                    @Override
                    public void onSuccess(SongUrlRespons data) {
                        hideLoading();
                        loading = false;
                        // A null response only ends the loading state and shows no message.
                        if (data != null) {
                            loading = false;
                            song.parserOnlineJsonUrl(data.json);
                            if (song.isMVCopyright == 0) {
                                ToastHelper.showAppMessage(LSPlayActivity.this, song.error_song_mv_copyright);
                            } else {
                                DialogHelper.showActivityCallbackPairDialog(LSPlayActivity.this, getString(R.string.link_song_tip), new OwnerCallback() {
                                    @Override
                                    public void bindOwner(ViewNode view) {
                                        // Confirm button: pause playback, pass the song as a
                                        // one-item list to Navigator.playSongs, then finish this
                                        // activity.
                                        controlView.applyControlsVisibility(true, true);
                                        if(presenter!=null){
                                            presenter.pause();
                                        }
                                        ArrayList<MvLibSongModel> list = new ArrayList<>();
                                        list.add(song);
                                        Navigator.playSongs(LSPlayActivity.this, song, list, 1, false, false, true);
                                        ActivityUtils.finishActivity(LSPlayActivity.this);
                                    }
                                }, new OwnerCallback() {
                                    @Override
                                    public void bindOwner(ViewNode view) {
                                        controlView.applyControlsVisibility(true, true);
                                    }
                                });
                                // While the dialog is up, the controls are set with (true, false);
                                // both buttons set them back with (true, true).
                                controlView.applyControlsVisibility(true, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        ToastHelper.showAppMessage(LSPlayActivity.this, message);
                        hideLoading();
                        loading = false;
                    }
                });
            }

            @Override
            public void onTypedResult(MvLibSongDetail result, Object tag) {
                // A result with song id 0 shows the text returned by getCover() as a message
                // instead of requesting a URL.
                if (result != null && result.getSongId() == 0) {
                    ToastHelper.showAppMessage(LSPlayActivity.this, result.getCover());
                } else {
                    song = result.getSong();
                    requestSongUrl();
                }
            }

            @Override
            public void onTypedError(ErrorResult errors, Object tag) {
                hideLoading();
                ToastHelper.showAppMessage(LSPlayActivity.this, errors.getMessage());
            }

            @Override
            public void onTypedStart(Object tag) {
                showLoading();
            }
        }, null);
    }

    private void initSeekView() {
        seekView = (UIKaraokePlaySeekView) findViewById(R.id.seek_view);
        seekView.setVisibility(View.GONE);
        seekView.setListener(new UIKaraokePlaySeekView.SeekListener() {
            @Override
            public void onSeek(int newPosition) {
                if (presenter.getPlayer() == null)
                    return;
                // Seeks only while playing. If the player ends up paused after seekTo, play is
                // called to resume it.
                if (presenter.getPlayer().getState() == PlayerState.play) {
                    presenter.getPlayer().seekTo(newPosition);
                    if (presenter.getPlayer().getState() == PlayerState.pause) {
                        presenter.getPlayer().play();
                    }
                }
            }
        });

        // Created here so that registerScreenReceiver, called from onResume, has a receiver to
        // register.
        screenReceiver = new ScreenReceiver();
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
        screenReceiverRegistered = true;
    }

    @Override
    protected void createView() {
        // Defaults to 0 when there is no index extra, which is the case for startWithSong.
        playIndex = getIntent().getIntExtra("index", 0);
    }

    /**
     * Returns true only for a second back press within two seconds; otherwise shows a hint.
     */
    public boolean checkBackPressed() {
        // For example, presses at t and t+1500 ms give 1500 < 2000, so this returns true. A press
        // at t+2500 returns false, shows the hint and restarts the window from that time. A true
        // result does not reset the timestamp.
        if (System.currentTimeMillis() - lastBackPressTime < 2000)
            return true;
        lastBackPressTime = System.currentTimeMillis();
        ToastHelper.showAppMessage(this, getString(R.string.play_back_key_pressed_tip));
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and other actions go straight to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MENU:
                    // The first confirm or menu press only reveals the controls and is consumed.
                    // Once they are showing, the key passes on to the focused control.
                    if (!controlView.isControlsShowing()) {
                        controlView.setControlsVisible(true);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back first hides visible controls. Only when they are hidden does it go
                    // through the double-press check.
                    if (controlView.isControlsShowing()) {
                        controlView.setControlsVisible(false);
                        return true;
                    }
                    // A first press is consumed after the hint. A confirmed second press reaches
                    // super, which applies the default back handling.
                    if (!checkBackPressed())
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // While the controls are showing, right moves focus normally. With no player
                    // there is nothing to seek.
                    if (controlView.isControlsShowing()||presenter.getPlayer()==null)
                        break;
                    if (presenter.getPlayer() != null && (presenter.getPlayer().getState() == PlayerState.play || presenter.getPlayer().getState() == PlayerState.pause)) {
                        // Opens the seek view stepping forward from the current position, but only
                        // in the play or pause state.
                        seekView.showForward(presenter.getPlayer().getCurrentPosition());
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!controlView.isControlsShowing() && presenter.getPlayer() != null && (presenter.getPlayer().getState() == PlayerState.play || presenter.getPlayer().getState() == PlayerState.pause)) {
                        seekView.showBackward(presenter.getPlayer().getCurrentPosition());
                        return true;
                    }
                    break;
            }
        }
        // Everything not consumed above, including the confirmed second back press, gets the
        // platform's default handling.
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void initViews() {
        // All three registrations here are undone in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
        HomeKeyManager.getInstance().addListener(this);
        AudioFocusManager.getInstance(this).requestAudioFocus();

        setContentView(R.layout.activity_ls_play);
        contentLayout = (RelativeLayout) findViewById(R.id.play_content);
        infoLayout = (RelativeLayout) findViewById(R.id.ls_play_info);
        controlView = (LSPlayControlView) findViewById(R.id.menu);

        titleView = (MarqueeTextView) findViewById(R.id.ls_play_title);
        titleView.setHasFocused(true);
        nextTitleView = (MarqueeTextView) findViewById(R.id.ls_play_next_title);
        nextTitleView.setHasFocused(true);
        coverView = (KaraokeImageView) findViewById(R.id.ls_cover);
        lrcView = (LrcView) findViewById(R.id.lrc);
        lrcView.setMode(0);

        initSeekView();


        controlView.setShowListener(new LSPlayControlView.ControlsVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // The song info panel is visible only while the playback controls are visible.
                infoLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    protected void bindViews() {
        // The presenter gets the playlist before its view callback is attached. The control view
        // forwards button actions straight to the presenter.
        presenter = new ListenPlayPresenter(this);
        presenter.setPlaylist(playList, playIndex);
        controlView.setControlListener(presenter);
        presenter.setView(new ListenPlayerView());
    }

    /**
     * Receives the presenter's callbacks and applies them to this activity's views and dialogs.
     */
    private class ListenPlayerView implements ListenPlayPresenter.PlayerViewCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void showWebPage(String url) {
            WebViewActivity.launch(LSPlayActivity.this, url);
        }

        @Override
        public void setTitle(String first, String second) {
            titleView.setText(first);
            // The second title is shown after a fixed Chinese "next song" label.
            nextTitleView.setText("下一首：" + second);
        }

        @Override
        public void openUrl(String songid) {
            playSongById(songid);
        }

        @Override
        public void setCurrentTime(int time) {
            // One time value drives both the control bar clock and the lyric scroll position.
            controlView.setCurrentTime(time);
            lrcView.setPlayPosition(time);
        }

        @Override
        public void setTotalTime(int time) {
            controlView.setTotalTime(time);
            seekView.setTotalTime(time);
        }

        @Override
        public void setLrcText(String lrc) {
            // The old lyrics are reset and redrawn before the new text is set, so lines from the
            // previous song do not remain.
            lrcView.reset();
            lrcView.refresh();
            lrcView.setMode(0);
            lrcView.setLrc(lrc);
            lrcView.refresh();
        }

        @Override
        public void updatePlayState(PlayerState state) {
            controlView.setPlayStatus(state == PlayerState.play);
        }

        @Override
        public void showRateDialog(HashMap<String, RateMode> rateList, RateInfo currentRate) {
            // Built once, with its listeners attached at creation; later calls only refresh the
            // rate list and show it again.
            if (rateDialog == null) {
                rateDialog = new QualityDialog(LSPlayActivity.this);
                rateDialog.setOnRateSelectedListener(new QualityDialog.RateSelectListener() {
                    @Override
                    public void onRateSelected(RateInfo rate) {
                        // Choosing a rate restarts the current song so that the new quality takes
                        // effect.
                        presenter.setRate(rate);
                        presenter.playCurrentSong();
                    }
                });
                rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        controlView.applyControlsVisibility(true, true);
                    }
                });
            }
            rateDialog.setRates(rateList, currentRate);
            rateDialog.show();
            // The controls are set with (true, false) while the dialog is open; cancelling sets
            // them back with (true, true).
            controlView.applyControlsVisibility(true, false);
        }

        @Override
        public void setRateSelectable(boolean selectable) {
            controlView.setQualityVisible(selectable);
        }

        @Override
        public void setFlacAvailable(boolean isAvailable) {
            controlView.setQualityBadge(isAvailable);
        }

        /**
         * Shared cancel listener for the song list dialog; it shows the controls again that
         * showSongList hid.
         */
        private DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                controlView.setControlsVisible(true);
            }
        };

        @Override
        public void showSongList(int index) {
            if (songListDialog == null) {
                // The dialog keeps the playList reference it was built with. onNewIntent drops the
                // dialog so that a replaced list gets a fresh one.
                songListDialog = new SongListDialog(LSPlayActivity.this, playList);
                songListDialog.setPlayerListener(new SongListDialog.SongSelectListener() {
                    @Override
                    public void onSongSelected(int index) {
                        MvLibSongModelCp mvModel = playList.get(index);
                        if (mvModel.isAudioOriginalCopyright != 1) {
                            ToastHelper.showAppMessage(getApplicationContext(), mvModel.error_song_copyright);
                        } else
                            presenter.playSongAt(index);
                    }
                });
                songListDialog.setOnCancelListener(listener);
            }
            songListDialog.setSelectedIndex(index);
            songListDialog.show();
            // The controls stay hidden while the list is open and return through the shared cancel
            // listener.
            controlView.setControlsVisible(false);
        }

        @Override
        public void setShareVisible(boolean visible) {
            controlView.setKaraokeVisible(visible);
        }

        @Override
        public void showVideoView(View player) {
            contentLayout.setVisibility(View.VISIBLE);
            // Removes any earlier player view, so the content area holds one player at a time,
            // filling the parent.
            contentLayout.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(player, params);
        }

        @Override
        public void setCpIcon(String url) {
            controlView.setCpIcon(url);
        }

        @Override
        public void setCpIconUrl(String url) {
            coverView.loadImageWithOptions(url, R.drawable.songyoulive_sc_selected_tm, 400, 400);
        }

        @Override
        public void dismissLoading() {
            hideLoading();
        }

        @Override
        public void clearLrc() {
            lrcView.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initViews acquired, plus the screen receiver if onPause has not already
        // removed it.
        AudioFocusManager.getInstance(LSPlayActivity.this).abandonAudioFocus();
        HomeKeyManager.getInstance().removeListener(this);
        if (screenReceiver != null && screenReceiverRegistered)
            unregisterReceiver(screenReceiver);
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the index extra from getIntent() and drops the song list dialog so that it is
        // rebuilt over the current playList.
        playIndex = getIntent().getIntExtra("index", 0);
        songListDialog = null;
        if (presenter != null) {
            // The presenter is re-created and paused before it gets the playlist again and starts
            // the song at playIndex.
            presenter.create();
            presenter.pause();
            presenter.setPlaylist(playList, playIndex);
            presenter.playCurrentSong();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResourceCleaner.getInstance().onPageEnd();
        // Pairs with registerScreenReceiver in onResume, so screen broadcasts reach this activity
        // only while it is resumed.
        if (screenReceiverRegistered) {
            unregisterReceiver(screenReceiver);
            screenReceiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ResourceCleaner.getInstance().onPageStart(this, "LSPlayActivity");
        //注册关屏广播接收器
        registerScreenReceiver();
        // Each resume puts remote focus back on the pause button.
        controlView.focusPauseButton();
    }

    @Override
    public void onHomeKeyPressed() {
        if (presenter != null) {
            // The home key pauses playback before finishing, so audio stops without waiting for
            // onDestroy.
            presenter.pause();
        }
        Logger.debug("dev", "------------ActivityUtils.finish(LSPlay);------------");
        finish();
    }

    /**
     * 屏幕状态监听
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off pauses the presenter and screen on resumes it; any other action is
            // ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                presenter.pause();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                presenter.resume();
            }
        }
    }
}
