/*
 * Runs the karaoke play screen. beforeInit reads the songs and positions from the launch intent,
 * initContent builds the video layer, lyrics, score, notice line and hidden menu, and onViewsReady
 * creates the OnlinePlayController, gives it Screen as its view, wires the phone command handler
 * and camera receiver, then loads. Remote keys reach the base-class focus hooks under other names
 * and end in onEnterKey, onMenuKey, onDownKey, onNextKey, onRecordKey and onBackKey. PlayMenu,
 * PhoneCommands and Screen are inner classes that share the songs list and the player, so the list
 * the controller reads through Screen.getSongs is the one phone requests append to.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.lyric.LyricView;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.player.MenuListener;
import com.ralnenix.karaoke.interfaces.player.MvLibScreen;
import com.ralnenix.karaoke.interfaces.player.RecordFinishListener;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerOverlay;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerPanel;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerView;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.tv.impls.base.AdFragment;
import com.ralnenix.karaoke.tv.play.lrc.LrcView;
import com.ralnenix.karaoke.tv.play.ui.EffectVolumeDialog;
import com.ralnenix.karaoke.tv.play.ui.PitchControlView;
import com.ralnenix.karaoke.tv.play.ui.ScoreView;
import com.ralnenix.karaoke.tv.play.ui.SongListDialog;
import com.ralnenix.karaoke.tv.recordover.RecordOverActivity;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.KaraokeMenu;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;

/**
 * The karaoke play screen of KaraokePlayActivity. It reads the play list from the launch intent,
 * gives OnlinePlayController its view (Screen), the two players (downloaded and streamed songs)
 * and the panels, and turns remote keys into player actions.
 */
public class KaraokePlayFragment extends AdFragment {

    /**
     * Replaced on every readIntent; Screen.getSongs hands out this very list, while setPlayList is
     * always given a copy.
     */
    private ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
    /**
     * Passed with total, keyWord and sourceId to SongListDialog when DOWN first opens it.
     */
    private int startIndex;
    /** Position of the chosen song ("model") in the list; startIndex is the list's offset in the caller's longer list. */
    private int chosenIndex;
    /**
     * Defaults to the number of songs received when the intent carries no total.
     */
    private int total;
    private int sourceId;
    private String keyWord;
    private boolean isFree;

    private RelativeLayout videoLayer;
    private LrcView lrcView;
    private ScoreView scoreView;
    private TextWidget noticeText;
    private PitchControlView pitchPanel;
    private EffectVolumeDialog volumePanel;
    private SongListDialog songListDialog;
    private KaraokeMenu menu;
    /**
     * Both players are created on first request by Screen.getCommentModel and getCommentModelAlt
     * and reused after that.
     */
    private MvControl localPlayer;
    private MvControl streamPlayer;
    private PlayPresenter presenter;
    private CameraReceiver cameraReceiver;
    private PlayCommandHandler commandHandler;
    /**
     * Kept as a field so PhoneCommands can reuse its onOrigin for the phone's original-vocal
     * command.
     */
    private final PlayMenu playMenu = new PlayMenu();
    private final Screen screen = new Screen();

    @Override
    public void beforeInit() {
        // The activity's own launch intent fills the song fields; later launches go through
        // handleIntent, which reads them the same way.
        readIntent(getActivity().getIntent());
    }

    /** Builds the page: video layer, lyrics, score and notice line. */
    @Override
    public void initContent() {
        super.initContent();
        Context context = getActivity();
        videoLayer = new RelativeLayout(context);
        rootPage.addView2(videoLayer);
        // The layer fills the page and holds the player views and any views Screen shows.
        videoLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        lrcView = new LrcView(context);
        // Lyrics take a 300-pixel strip across the bottom of the page.
        RelativeLayout.LayoutParams lrcParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300);
        lrcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootPage.addView2(lrcView);
        lrcView.setLayoutParams(lrcParams);

        scoreView = new ScoreView(context) {
            /** OnlinePlayController shows and hides the score panel through setHidden (BaseWidget's sets focusability). */
            @Override
            public void setHidden(boolean hidden) {
                setVisibility2(hidden ? View.GONE : View.VISIBLE);
            }
        };
        rootPage.attachTo(scoreView);

        noticeText = new TextWidget(context);
        noticeText.setBounds(80, 120, -2, 60);
        rootPage.attachTo(noticeText);

        menu = new KaraokeMenu(context);
        rootPage.attachTo(menu);
        // The menu starts hidden; MENU toggles it, BACK closes it, and its buttons report to
        // playMenu.
        menu.hide();
        menu.setListener(playMenu);

        // Both panels are only built here; menu buttons or Screen.onShowRecord show them later.
        pitchPanel = new PitchControlView(context, this);
        volumePanel = new EffectVolumeDialog(context);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // The controller exists only from here on; until then currentPlayer returns null and the
        // player-driven key handlers do nothing.
        player = new OnlinePlayController(getActivity());
        presenter = new PlayPresenter(player, getActivity());
        // Screen is set as the view before load runs, so callbacks from loading reach it.
        player.setView(screen);
        commandHandler = new PlayCommandHandler(player);
        commandHandler.setListener(new PhoneCommands());
        cameraReceiver = new CameraReceiver();
        // The receiver reports to the controller directly and stays registered until onDestroy
        // unregisters it.
        cameraReceiver.setCallback(player);
        cameraReceiver.register(getActivity());
        initAd();
        attachMicView(videoLayer);
        // Loading starts last, after the ad and the microphone view are in place.
        player.load();
    }

    private void readIntent(Intent intent) {
        ArrayList<MvLibSongModel> list = intent.getParcelableArrayListExtra("dataList");
        // A missing dataList becomes an empty list, never null, so later size and index calls need
        // no null check.
        songs = list != null ? list : new ArrayList<MvLibSongModel>();
        // With no list, a single model extra becomes a one-song list.
        if (songs.isEmpty() && intent.getParcelableExtra("model") != null) {
            songs.add((MvLibSongModel) intent.getParcelableExtra("model"));
        }
        startIndex = intent.getIntExtra("startIndex", 0);
        // indexOf matches by equals, and a chosen model that is missing or not in the list gives
        // -1, which max turns into 0; for example a model at position 3 gives 3, an absent one
        // gives 0.
        chosenIndex = Math.max(0, songs.indexOf(intent.getParcelableExtra("model")));
        total = intent.getIntExtra("total", songs.size());
        sourceId = intent.getIntExtra("sourceId", 0);
        keyWord = intent.getStringExtra("keyWord");
        isFree = intent.getBooleanExtra("isFree", false);
    }

    /** A new launch while playing replaces the list and plays its chosen song. */
    @Override
    public void handleIntent(Intent intent) {
        readIntent(intent);
        // An open dialog was built with the old list, so it is closed and dropped, and the next
        // DOWN builds a fresh one.
        if (songListDialog != null && songListDialog.isShowing()) {
            songListDialog.dismiss();
        }
        songListDialog = null;
        if (player != null && !songs.isEmpty()) {
            ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>(songs);
            player.setPlayList(list);
            // chosenIndex is within range here: it is at least 0 and, coming from indexOf, below
            // the size of the nonempty list.
            int index = chosenIndex;
            player.selectSong(list.get(index));
        }
    }

    private MvControl currentPlayer() {
        // Null until onViewsReady has created the controller; after that, whichever player the
        // controller reports as current.
        return player != null ? player.getCurrentPlayer() : null;
    }

    /** Market ad over: nothing to resume. */
    @Override
    public void onAdShown() {
    }

    /**
     * Play goes on (the pause ad was closed, or OK, the play key or the phone asked): the pause ad
     * goes with it.
     */
    @Override
    public void onVideoStart() {
        MvControl current = currentPlayer();
        // Only a paused song resumes; playing, buffering or any other state is left as is, and so
        // is the pause ad.
        if (current != null && current.getState() == PlayerState.pause) {
            current.resume();
            // Reporting play updates the menu and tells the phone the new state.
            screen.setPresenter(PlayerState.play);
            if (adManager != null) {
                adManager.stopPlayAd();
            }
        }
    }

    /** The market ad plays: the song pauses. */
    @Override
    public void pauseContent() {
        MvControl current = currentPlayer();
        // The ad pause uses the same stop() as OK but reports nothing to Screen, so no pause ad
        // shows and the menu keeps its state.
        if (current != null && (current.getState() == PlayerState.play || current.getState() == PlayerState.buffering)) {
            current.stop();
        }
    }

    @Override
    public void resumeContent() {
        MvControl current = currentPlayer();
        if (current != null && current.getState() == PlayerState.pause) {
            // Unlike onVideoStart, this neither reports the state nor stops the pause ad.
            current.resume();
        }
    }

    /**
     * Play or buffering pauses and reports pause, pause resumes through onVideoStart, and any
     * other state does nothing; the key is always consumed.
     */
    public FocusState onEnterKey() {
        MvControl current = currentPlayer();
        if (current == null) {
            return FocusState.hasFocus;
        }
        if (current.getState() == PlayerState.play || current.getState() == PlayerState.buffering) {
            // The players pause on stop() and resume on reset() (see MvControl).
            current.stop();
            screen.setPresenter(PlayerState.pause);
        } else if (current.getState() == PlayerState.pause) {
            onVideoStart();
        }
        return FocusState.hasFocus;
    }

    public FocusState onPlayPauseKey() {
        return onEnterKey();
    }

    public FocusState onMenuKey() {
        if (menu.isShown()) {
            menu.hide();
        } else {
            menu.show();
        }
        return FocusState.hasFocus;
    }

    public FocusState onUpKey() {
        // UP, LEFT and RIGHT return systemFocus, leaving the key to normal focus handling.
        return FocusState.systemFocus;
    }

    public FocusState onDownKey() {
        // The dialog is built once with the current songs list and reused until handleIntent drops
        // it.
        if (songListDialog == null) {
            songListDialog = new SongListDialog(getActivity(), songs, startIndex, total, keyWord, sourceId, true);
        }
        songListDialog.show();
        return FocusState.hasFocus;
    }

    public FocusState onLeftKey(KeyEvent event) {
        return FocusState.systemFocus;
    }

    public FocusState onRightKey(KeyEvent event) {
        return FocusState.systemFocus;
    }

    public FocusState onHomeKey() {
        // HOME takes the base class's right-focus result unchanged.
        return getRightFocus();
    }

    /** OK (BaseFragmentActivity hands it on as getLeftFocus); with the menu open it presses the focused button. */
    @Override
    public FocusState getLeftFocus() {
        return menu.isShown() ? super.getLeftFocus() : onEnterKey();
    }

    /** MEDIA_PLAY_PAUSE (handed on as getChildFocus). */
    @Override
    public FocusState getChildFocus() {
        return onPlayPauseKey();
    }

    /** MENU (handed on as getDefaultFocus). */
    @Override
    public FocusState getDefaultFocus() {
        return onMenuKey();
    }

    /** DOWN (handed on as getDownFocus). */
    @Override
    public FocusState getDownFocus() {
        return onDownKey();
    }

    /** BACK (handed on as activate). */
    @Override
    public void activate() {
        onBackKey();
    }

    /** MEDIA_NEXT (BaseFragmentActivity hands it on as onEnter). */
    @Override
    public void onEnter() {
        onNextKey();
    }

    /** MEDIA_RECORD (BaseFragmentActivity hands it on as onLeave). */
    @Override
    public void onLeave() {
        onRecordKey();
    }

    public void onNextKey() {
        if (player != null) {
            // MEDIA_NEXT, the menu's switch button and the phone's next command all end in
            // playNextSong.
            player.playNextSong();
        }
    }

    public void onRecordKey() {
        if (player != null) {
            // MEDIA_RECORD calls togglePlayPause on the controller, as the menu's record button
            // does.
            player.togglePlayPause();
        }
    }

    public void onBackKey() {
        // With the menu open, BACK only closes it; otherwise the controller is released before the
        // activity finishes.
        if (menu != null && menu.isShown()) {
            menu.hide();
            return;
        }
        if (player != null) {
            player.release();
        }
        getActivity().finish();
    }

    /** The record-over screen's choice (RecordOverActivity): 1001 the next song, 1002 sing again, 1003 back to the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            onNextKey();
        } else if (resultCode == 1002) {
            // stopPlay is also what the menu's repeat button calls to sing the song again.
            player.stopPlay();
        } else if (resultCode == 1003) {
            onBackKey();
        }
    }

    /** The phone assistant's play controls act on this screen while it shows. */
    @Override
    public void onShow() {
        super.onShow();
        // Registered on show and unregistered on hide, so phone commands reach the play screen
        // only while it shows.
        commandHandler.registerCommandCallbacks();
    }

    @Override
    public void onHide() {
        super.onHide();
        commandHandler.unregisterCommandCallbacks();
    }

    /** The activity calls this after its media service stopped: playback is paused. */
    @Override
    public void onStop() {
        super.onStop();
        MvControl current = currentPlayer();
        // Pauses the same way pauseContent does, with no pause ad and no menu update.
        if (current != null && (current.getState() == PlayerState.play || current.getState() == PlayerState.buffering)) {
            current.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (cameraReceiver != null) {
            getActivity().unregisterReceiver(cameraReceiver);
            // Nulled after unregistering, so this step runs at most once.
            cameraReceiver = null;
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** The play menu's buttons. */
    class PlayMenu implements MenuListener {

        @Override
        public void onRecord() {
            player.togglePlayPause();
        }

        @Override
        public void onEffect() {
            volumePanel.show();
        }

        @Override
        public void onSongList() {
            // Both song-list buttons open the same dialog as the DOWN key.
            onDownKey();
        }

        @Override
        public void onAddSongList() {
            onDownKey();
        }

        @Override
        public void onOrigin() {
            MvControl current = currentPlayer();
            // With no current player the button does nothing; otherwise the switch is set to the
            // opposite of its present value.
            if (current != null) {
                // isBuffering/setMuted are the players' original-vocal switch (see MvControl).
                current.setMuted(!current.isBuffering());
            }
        }

        /** Sing again: the song starts over (as the phone's replay does). */
        @Override
        public void onRepeat() {
            player.stopPlay();
        }

        @Override
        public void onSwitchSong() {
            player.playNextSong();
        }

        @Override
        public void onScore() {
            player.toggleScore();
        }

        @Override
        public void onPlayPause() {
            // The same toggle as OK, including the pause ad on pause.
            onEnterKey();
        }

        @Override
        public void onCamera() {
            player.toggleCamera();
        }

        @Override
        public void onSetting() {
            // The setting button opens the same volume panel as the effect button.
            volumePanel.show();
        }

        @Override
        public void onTone() {
            pitchPanel.show();
        }
    }

    /**
     * The phone's play commands as PlayCommandHandler hands them on. The handler calls these methods under
     * names other than the commands they come from (onRestartRequest for M_MP_NEXT, onCancelRequest for
     * M_MP_PLAY_INFO...), so each one does what its command asks, noted above it.
     */
    class PhoneCommands implements PlayCommandHandler.PlayCommandListener {

        /** M_MP_PLAY other than type 0: pause or play. */
        @Override
        public void onPlayRequest() {
            onEnterKey();
        }

        /** M_MP_REPLAY: the handler has started the song over; the phone is told which song it is. */
        @Override
        public void onPauseRequest() {
            // The phone is sent the controller's playIndex together with this screen's songs list.
            commandHandler.sendPlayInfo(player.playIndex, songs);
        }

        /** M_MP_ORIGINAL asking for the other setting: the original vocal switches. */
        @Override
        public void onStopRequest() {
            playMenu.onOrigin();
        }

        /** M_MP_PLAY type 0: play (a paused song goes on). */
        @Override
        public void onNextRequest() {
            // Goes through onVideoStart, so only a paused song resumes and a playing one is left
            // alone.
            onVideoStart();
        }

        /** M_MP_NEXT: the next song. */
        @Override
        public void onRestartRequest() {
            onNextKey();
        }

        /** M_MP_PLAY_INFO: the song playing. */
        @Override
        public void onCancelRequest() {
            commandHandler.sendPlayInfo(player.playIndex, songs);
        }

        /** M_MP_SING: the song joins the queue and this screen's list, to be sung in turn. */
        @Override
        public void onSongRequest(BaseCommand<MvLibSongModel> command) {
            // The song is stored first, then appended to songs, and only then copied to the
            // controller, so the copy already holds it.
            SelectedMusicDb.createOriginalTable().insertSongQuietly(command.getContent());
            songs.add(command.getContent());
            player.setPlayList(new ArrayList<MvLibSongModel>(songs));
            // The toast names the added song through the tv_phone_add_music format.
            screen.showToast(getString(R.string.tv_phone_add_music, command.getContent().getName()));
        }

        /** M_MP_MUSIC_DELETE of the song playing: it leaves the queue and the song after it plays. */
        @Override
        public void onCurrentSongRequest() {
            player.removeCurrentSong();
            // songs is checked after removeCurrentSong, and an empty list closes the screen as
            // BACK would.
            if (songs.isEmpty()) {
                onBackKey();
            } else {
                // An index past the end wraps to the first song; for example with three songs and
                // playIndex 3, the song at 0 plays.
                player.selectSong(songs.get(player.playIndex < songs.size() ? player.playIndex : 0));
            }
        }
    }

    /** What OnlinePlayController sees of this screen. */
    class Screen implements MvLibScreen.MvLibScreenListener {

        /**
         * Created on the first busy call and reused for each later one.
         */
        private LoadingDialog busyDialog;

        @Override
        public RecordFinishListener getRecordFinishListener() {
            // Each call returns a new wrapper that forwards to onRecordFinished, which opens
            // RecordOverActivity, whose choice comes back in onActivityResult.
            return new RecordFinishListener() {
                @Override
                public void onRecordFinished(IRecordFinishModel model) {
                    Screen.this.onRecordFinished(model);
                }
            };
        }

        @Override
        public void onMessage(String message) {
            showToast(message);
        }

        @Override
        public void onShowDetail() {
        }

        @Override
        public void onHideDetail() {
        }

        @Override
        public void onShowPlayer() {
        }

        /** Login is required before playing on: log in, then leave. */
        @Override
        public void onHidePlayer() {
            presenter.logoutAndExit();
        }

        /** A phone number must be bound first. */
        @Override
        public void onShowCategory() {
            presenter.showPlayDialog();
        }

        @Override
        public void onHideCategory() {
            if (songListDialog != null && songListDialog.isShowing()) {
                // The dialog is only closed, not dropped, so DOWN shows the same one again.
                songListDialog.dismiss();
            }
        }

        @Override
        public void onShowRecord() {
            volumePanel.show();
        }

        @Override
        public void onHideRecord() {
            volumePanel.dismiss();
        }

        /** Asking for the verification code failed: its countdown starts again. */
        @Override
        public void onInit() {
            presenter.refreshPlayDialog();
        }

        @Override
        public void onRecordFinished(IRecordFinishModel model) {
            RecordOverActivity.start(getActivity(), model);
        }

        @Override
        public void onSongSelected(MvLibSongModel item) {
            // Removes the first equal song from the shared list, which also changes what getSongs
            // returns.
            songs.remove(item);
        }

        @Override
        public void onKeyword(String string) {
            showToast(string);
        }

        @Override
        public void addView(View view) {
            // Index 0 places the view at the back of the video layer.
            videoLayer.addView(view, 0);
        }

        @Override
        public void setBusy(boolean busy) {
            // With no activity nothing happens; while the activity finishes the dialog can still
            // be hidden but is never shown.
            if (getActivity() == null || (busy && getActivity().isFinishing())) {
                return;
            }
            if (busy) {
                if (busyDialog == null) {
                    busyDialog = new LoadingDialog(getActivity());
                }
                if (!busyDialog.isShowing()) {
                    busyDialog.show();
                }
            } else {
                hideLoading();
            }
        }

        @Override
        public void onSongState(boolean playing, boolean selected, MvLibSongModel model) {
            noticeText.setText2(model.name);
        }

        @Override
        public void onFlagsChanged(boolean busy, boolean editable, boolean checked) {
        }

        /** Pausing shows the pause ad. */
        @Override
        public void setPresenter(PlayerState presenter) {
            // Every reported state updates the menu and notifies the phone before the pause check.
            menu.updatePlayState(presenter);
            commandHandler.sendPlayState(null);
            if (presenter == PlayerState.pause) {
                pauseAd();
            }
        }

        @Override
        public void onTabSelected(int idx) {
        }

        /** An error from the bind-phone flow. */
        @Override
        public void onItemAction(int position, String tag) {
            presenter.showToast(position, tag);
        }

        @Override
        public void onBack() {
            onBackKey();
        }

        @Override
        public void onQuery(String text) {
            showToast(text);
        }

        @Override
        public void removeView(View view) {
            videoLayer.removeView(view);
        }

        @Override
        public void setVisible(boolean visible) {
            // INVISIBLE keeps the layer's space in the layout, while hideView uses GONE for single
            // views.
            videoLayer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        /** The song at index page starts playing. */
        @Override
        public void onPageChanged(int page) {
            // Positions outside the list are ignored; with five songs, page 5 changes nothing.
            if (page >= 0 && page < songs.size()) {
                noticeText.setText2(songs.get(page).name);
            }
        }

        @Override
        public MvControl getCommentModel() {
            // The player for downloaded songs comes from the SDK's model provider for the client
            // type and is made only once.
            if (localPlayer == null) {
                localPlayer = KaraokeSdk.getInstance().getModelProvider().getDeviceView(ClientServiceLocator.clientType);
            }
            return localPlayer;
        }

        /** The phone was bound: confirm and play on. */
        @Override
        public void onCategory(String category) {
            presenter.showLoginConfirm(category);
        }

        @Override
        public void showView(View view) {
            // A view that already has a parent is only made visible, since Android's addView
            // throws for a child that already has a parent.
            if (view.getParent() == null) {
                videoLayer.addView(view);
            }
            view.setVisibility(View.VISIBLE);
        }

        /** Whether the original vocal is on. */
        @Override
        public void setEnabled(boolean enabled) {
            menu.setOriginLabel(enabled);
            // The menu label changes and the phone is sent the new original-vocal state.
            commandHandler.sendOriginalState();
        }

        @Override
        public void onIndexChanged(int page) {
            onPageChanged(page);
        }

        @Override
        public MvControl getCommentModelAlt() {
            if (streamPlayer == null) {
                streamPlayer = KaraokeSdk.getInstance().getModelProvider().getPlayerView(ClientServiceLocator.clientType);
            }
            return streamPlayer;
        }

        @Override
        public void onTitle(String title) {
            noticeText.setText2(title);
        }

        @Override
        public void hideView(View view) {
            view.setVisibility(View.GONE);
        }

        /** Whether recording runs. */
        @Override
        public void setChecked(boolean checked) {
            menu.setRecordStatus(checked);
            // The menu shows the record state and the phone gets a matching start or stop message.
            if (checked) {
                commandHandler.sendRecordStart();
            } else {
                commandHandler.sendRecordStop();
            }
        }

        @Override
        public void onCountChanged(int count) {
        }

        @Override
        public ArrayList<MvLibSongModel> getSongs() {
            // The live list, not a copy, so the controller sees later appends and removals.
            return songs;
        }

        /** Whether the score is shown. */
        @Override
        public void setRefreshing(boolean refreshing) {
            menu.setScoreStatus(refreshing);
        }

        @Override
        public void onScroll(int position) {
        }

        @Override
        public int getSelectedIndex() {
            // The chosen song's position as last read from an intent.
            return chosenIndex;
        }

        @Override
        public void setDirty(boolean dirty) {
        }

        @Override
        public TextCaption getNoticeCaption() {
            return noticeText;
        }

        @Override
        public TextCaption getNoticeText() {
            return noticeText;
        }

        @Override
        public PlayerControl2 getVolumePanel() {
            return volumePanel;
        }

        @Override
        public PlayerPanel getPlayPresenter() {
            return null;
        }

        @Override
        public PlayerOverlay getSongListDialog() {
            // Null until DOWN first builds the dialog, and again after handleIntent.
            return songListDialog;
        }

        @Override
        public void onResume() {
        }

        @Override
        public PreferenceHelper getPreferenceHelper() {
            return PreferenceHelper.getInstance(getActivity());
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public SongInfo getScoreView() {
            return scoreView;
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public PlayerView getPitchPanel() {
            return pitchPanel;
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public MvLibController getMvLibController() {
            return ClientServiceLocator.getMvLibController();
        }

        @Override
        public LyricView getRecordPage() {
            return lrcView;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void showToast(String message) {
            // A detached fragment has no activity, so the message is dropped.
            if (getActivity() != null) {
                ToastHelper.showAppMessage(getActivity(), message);
            }
        }

        @Override
        public void hideLoading() {
            if (busyDialog != null && busyDialog.isShowing()) {
                busyDialog.dismiss();
            }
        }

        /** Recording needs the karaoke microphone, which was not found. */
        @Override
        public void showDialog() {
            // The notice only shows while the activity is alive, and its confirm listener takes no
            // further action.
            if (getActivity() != null && !getActivity().isFinishing()) {
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.plealse_use_tianlai_mic),
                        new BaseDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        });
            }
        }

        @Override
        public void onSettingsChanged() {
        }

        @Override
        public void onCount(int duration) {
            // The value handed in is used as the lyric play position.
            lrcView.setPlayPosition(duration);
        }

        /** A song is ready to play: the phone is told which. */
        @Override
        public void onDurationChanged(int duration) {
            scoreView.setDuration(duration);
            // Each newly prepared song sets the score view's length and sends its index and the
            // list to the phone.
            commandHandler.sendPlayInfo(player.playIndex, songs);
        }

        @Override
        public void setCover(String url) {
            menu.loadCover(url);
        }

        @Override
        public void prepareLyric() {
            // The lyric view is cleared and set to mode 0 before a new song.
            lrcView.reset();
            lrcView.setMode(0);
        }

        @Override
        public void setQualityOptions(boolean onlineAccompany, boolean hd, boolean uhd) {
        }

        /** A song that is not downloaded: a free one plays, any other passes the pay check. */
        @Override
        public void onLoadMore2(int songId) {
            if (isFree) {
                // isFree comes from the launch intent and covers the whole list, so every song
                // skips the pay check and starts at once.
                player.startPlay();
            } else {
                PaymentHelper payment = new PaymentHelper(getActivity(), songId, PaymentHelper.PlaySource.ONLINE_SOURCE,
                        PaymentHelper.MediaType.SONG_TYPE, 1, 0);
                payment.checkPaymentState();
                // Payment success starts play, failure shows play_error and keeps the screen, and
                // cancelling leaves the screen through onBackKey.
                payment.setCallback(new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onPaySuccess() {
                        player.startPlay();
                    }

                    @Override
                    public void onPayFailed() {
                        showToast(getString(R.string.play_error));
                    }

                    @Override
                    public void onPayCancelled() {
                        onBackKey();
                    }
                });
            }
        }
    }
}
