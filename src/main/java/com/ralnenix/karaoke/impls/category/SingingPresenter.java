/*
 * Runs a karaoke singing session over a list of songs. load() pulls the player, panels and
 * container views from the provider, wires their listeners, then plays the song at the provider's
 * index. The engine callback keeps the panels in step with progress, state, channel, volumes,
 * effect and camera views, and saves volume and effect levels to preferences that the panel setup
 * reads back. When a song completes, playback moves to the next song, wrapping at the end, unless
 * a recording is running; then the player is only stopped. A record stop while songActive is true
 * builds a RecordFinishModel for the provider, and errors or a missing song file clear songActive
 * so that step is skipped.
 */
package com.ralnenix.karaoke.impls.category;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.model.PitchScore;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.player.MvLibDetail;
import com.ralnenix.karaoke.interfaces.player.MvPlayerControl;
import com.ralnenix.karaoke.interfaces.player.Tagged;
import com.ralnenix.karaoke.interfaces.player.Toggleable;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerController;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerListener;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.interfaces.view.ContainerNode;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.libs.sscoreLib;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;

public class SingingPresenter implements MvLibDetail, MessageListener
{
    
    /**
     * Preference store from the provider, read for saved mic, music, effect and auto-record
     * levels; changes reported by the player are written back through provider.getUserInfo().
     */
    private PreferenceHelper settings;
    /**
     * Playback engine that every panel listener and engine event goes through; initPlayer must set
     * it before loadSong runs.
     */
    MvControl player;
    /**
     * Main control panel, shown and hidden through setShown and kept in step with progress, state,
     * mute, playing and fullscreen.
     */
    MvPlayerControl panel;
    /**
     * micPanel and effectPanel are optional; each is wired only when the provider returns one, and
     * the engine callbacks check both for null before updating them.
     */
    PlayerControl2 micPanel;
    PlayerController effectPanel;
    /**
     * Score panel whose visibility and title are copied into the finish model.
     */
    SongInfo scorePanel;
    MvLibDetail.MvLibDetailListener provider;
    ArrayList<MvLibSongModel> songList;
    /**
     * Opened when the controls are shown and when the mic panel is dismissed; its action hides the
     * control panel again.
     */
    ActionCallback cameraCallback;
    /**
     * previewView hosts the engine's video view and overlayView the camera view, and both are
     * filled through engine callbacks.
     */
    ContainerNode previewView;
    ContainerNode overlayView;
    /**
     * Lyric display switch: disabled before each song and when recording stops, enabled when a
     * recording starts on a playing song with a positive duration.
     */
    Toggleable lyricsController;
    /**
     * Supplies the context for the camera-failure message and is hidden on one platform type when
     * recording stops.
     */
    TextCaption host;
    private PlatformConfig.PlatformType tvModel;
    /**
     * Position in songList; it starts at the provider's count and wraps to 0 past the end in
     * playNext.
     */
    int songIndex;
    /**
     * Filled from preferences by the panel setup and updated by engine callbacks; if neither
     * optional panel exists, both stay 0 and loadSong sends 0 to the player.
     */
    int micVolume;
    int musicVolume;
    
    public SingingPresenter() {
    }
    
    // A camera is assumed present when any of /dev/video0 .. /dev/video9 exists.
    public static boolean hasCamera() {
        boolean hasCamera = false;
        for (int i = 0; i < 10; i++) {
            final String devName = "/dev/video" + i;
            final File device = new File(devName);
            if (device != null && device.exists()) {
                hasCamera = true;
                break;
            }
        }
        return hasCamera;
    }
    
    /**
     * Shows the panel with an argument of 550 and opens cameraCallback, whose action later calls
     * hideControls.
     */
    private void showControls() {
        this.panel.setShown(true, 550);
        this.cameraCallback.open();
    }
    
    private void hideControls() {
        this.panel.setShown(false, 550);
    }
    
    /**
     * Dereferences the provider's score panel directly, so a score panel is required; it starts
     * hidden.
     */
    protected void initScorePanel() {
        this.scorePanel = this.provider.getAudioPresenter();
        this.scorePanel.setVisibleOrGone(false);
    }
    
    /**
     * Reacts only while the engine is playing and the current song's accompaniment path contains
     * the reported text. Clearing songActive makes onRecordStopped skip finishRecord for this
     * song.
     */
    @Override
    public void showError(final String result) {
        if (this.player.getSong().downloadModel.accompanyPath.contains(result) && this.player.getState() == PlayerState.play) {
            this.songActive = false;
            if (this.player != null) {
                this.player.stop();
            }
        }
    }
    
    /**
     * Order matters: collaborators and settings are fetched first, the init steps wire the panels
     * and player, and loadSong then needs the player, settings and panel. showControls needs both
     * panel and cameraCallback, so it runs last.
     */
    @Override
    public void load() {
        this.songList = this.provider.getSongs();
        this.songIndex = this.provider.getCount();
        this.tvModel = this.provider.getShareHelper();
        this.previewView = this.provider.getMainPresenter();
        this.overlayView = this.provider.getSubPresenter();
        this.lyricsController = this.provider.getRecordHolder();
        this.host = this.provider.getDownloadPresenter();
        (this.cameraCallback = this.provider.getCommentPresenter()).setMode(6000);
        // cameraCallback is given setMode(6000) and this listener before showControls first opens
        // it.
        this.cameraCallback.setListener(new ActionCallback.ActionListener() {
            @Override
            public void onAction() {
                SingingPresenter.this.hideControls();
            }
        });
        // Must be read before the init steps, which look up saved levels in it.
        this.settings = this.provider.getUserInfo();
        this.initPanel();
        this.initPlayer();
        this.initMicPanel();
        this.initEffectPanel();
        this.initScorePanel();
        this.loadSong();
        this.showControls();
    }
    
    /**
     * Maps the panel's four events onto player calls: onStart sets volume, onPause sets pitch,
     * onProgress calls seekTo2 and onComplete sets the offset. initMicPanel uses the same mapping.
     */
    protected void initEffectPanel() {
        this.effectPanel = this.provider.getSharePresenter();
        if (this.effectPanel != null) {
            this.effectPanel.setListener(new PlayerListener() {
                @Override
                public void onStart(final int i) {
                    SingingPresenter.this.player.setVolume(i);
                }
                
                @Override
                public void onPause(final int i) {
                    SingingPresenter.this.player.setPitch(i);
                }
                
                @Override
                public void onProgress(final int i) {
                    SingingPresenter.this.player.seekTo2(i);
                }
                
                @Override
                public void onComplete(final int i) {
                    SingingPresenter.this.player.setOffset(i);
                }
            });
            // Uses the same three keys, defaults and fields as initMicPanel, so whichever panel is
            // set up later writes identical values again.
            this.micVolume = this.settings.getInt2("micVolume", DirectPcm.defaultMicVolume);
            this.musicVolume = this.settings.getInt2("musicVolume", DirectPcm.defaultMusicVolume);
            this.audioEffect = this.settings.getInt2("audioEffect", 1);
        }
    }
    
    protected void initMicPanel() {
        this.micPanel = this.provider.getPlayPresenter();
        if (this.micPanel != null) {
            // Dismissing the mic panel reopens cameraCallback, as showControls does.
            this.micPanel.setDismissCallback(new DismissCallback() {
                @Override
                public void onDismiss2() {
                    SingingPresenter.this.cameraCallback.open();
                }
            });
            this.micPanel.setPlayerListener(new PlayerListener() {
                @Override
                public void onStart(final int i) {
                    SingingPresenter.this.player.setVolume(i);
                }
                
                @Override
                public void onPause(final int i) {
                    SingingPresenter.this.player.setPitch(i);
                }
                
                @Override
                public void onProgress(final int i) {
                    SingingPresenter.this.player.seekTo2(i);
                }
                
                @Override
                public void onComplete(final int i) {
                    SingingPresenter.this.player.setOffset(i);
                }
            });
            this.micVolume = this.settings.getInt2("micVolume", DirectPcm.defaultMicVolume);
            this.musicVolume = this.settings.getInt2("musicVolume", DirectPcm.defaultMusicVolume);
            this.audioEffect = this.settings.getInt2("audioEffect", 1);
        }
    }
    
    /**
     * The panel's listener is an empty Tagged implementation and adds no behaviour.
     */
    protected void initPanel() {
        this.panel = this.provider.getSongInfo();
        this.panel.setPlayerListener(new Tagged() {});
    }
    
    /**
     * A single callback handles every engine event. Several handlers use panel, scorePanel,
     * lyricsController and overlayView, and these are all set in load() before loadSong starts
     * playback.
     */
    protected void initPlayer() {
        this.player = this.provider.getSongCategory();
        this.player.setEngineCallback(new EngineCallback() {
            @Override
            public void onPositionChanged() {
                final int position = SingingPresenter.this.player.getPosition();
                SingingPresenter.this.panel.setProgress(position);
            }
            
            @Override
            public void onPrepared() {
                // The duration goes to panel.seekTo; the score panel receives it only when both
                // sscoreLib flags are true.
                final int duration = SingingPresenter.this.player.getDuration();
                SingingPresenter.this.panel.seekTo(duration);
                if (sscoreLib.hasScoreFile && sscoreLib.isSupportScore) {
                    SingingPresenter.this.scorePanel.setDuration(duration);
                }
                // Starts one recording per song: the duration must be non-zero, autoRecord must be
                // 0 and the player must be in the play state. autoRecord then becomes 1, so later
                // prepared events start nothing; loadSong resets it from preferences with a
                // default of 0.
                if (duration != 0 && SingingPresenter.this.autoRecord == 0 && SingingPresenter.this.player.getState() == PlayerState.play) {
                    SingingPresenter.this.player.startRecord();
                    SingingPresenter.this.autoRecord = 1;
                }
            }
            
            @Override
            public void onStateChanged() {
                final PlayerState status = SingingPresenter.this.player.getState();
                SingingPresenter.this.panel.updateState(status);
            }
            
            @Override
            public void onEvent(final String mode, final String value) {
            }
            
            @Override
            public void onMessage(final String message, final int code) {
            }
            
            @Override
            public void onInfo(final int count) {
            }
            
            @Override
            public void onScore(final PitchScore score) {
                // Each pitch score goes straight to the score panel.
                SingingPresenter.this.scorePanel.setSong(score);
            }
            
            @Override
            public void onVideoViewAdded(final View v) {
                // The video fills previewView in both directions.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                SingingPresenter.this.previewView.addView2(v);
            }
            
            @Override
            public void onVideoViewRemoved(final View v) {
                SingingPresenter.this.previewView.removeView2(v);
            }
            
            // Outside a recording, the mic panel is dismissed if showing, or else a playing share
            // panel is sent play(); a visible audio panel is hidden and the next song starts.
            // During a recording the player is only stopped and the list does not advance.
            @Override
            public void onCompletion() {
                if (!SingingPresenter.this.player.isRecording()) {
                    if (SingingPresenter.this.provider.getPlayPresenter() != null && SingingPresenter.this.provider.getPlayPresenter().isShowing()) {
                        SingingPresenter.this.provider.getPlayPresenter().dismiss();
                    }
                    else if (SingingPresenter.this.provider.getSharePresenter() != null && SingingPresenter.this.provider.getSharePresenter().isPlaying()) {
                        SingingPresenter.this.provider.getSharePresenter().play();
                    }
                    if (SingingPresenter.this.provider.getAudioPresenter() != null && SingingPresenter.this.provider.getAudioPresenter().isVisible()) {
                        SingingPresenter.this.provider.getAudioPresenter().setVisibleOrGone(false);
                    }
                    SingingPresenter.this.playNext();
                }
                else {
                    SingingPresenter.this.player.stop();
                }
            }
            
            @Override
            public void onChannelChanged() {
                // The player's channel is mirrored into whichever optional panels exist.
                if (SingingPresenter.this.micPanel != null) {
                    SingingPresenter.this.micPanel.seekTo(SingingPresenter.this.player.getChannel());
                }
                if (SingingPresenter.this.effectPanel != null) {
                    SingingPresenter.this.effectPanel.setPosition(SingingPresenter.this.player.getChannel());
                }
            }
            
            @Override
            public void onChorusChanged() {
                // Chorus state drives the panel's mute display, as it also does at the end of
                // loadSong.
                SingingPresenter.this.panel.setMuted(SingingPresenter.this.player.isChorus());
            }
            
            @Override
            public void onMusicVolumeChanged() {
                // The new level is saved under the key the panel setup reads, so the next load
                // restores it, and it is then mirrored into both optional panels.
                SingingPresenter.this.musicVolume = SingingPresenter.this.player.getMusicVolume();
                SingingPresenter.this.provider.getUserInfo().putInt("musicVolume", SingingPresenter.this.musicVolume);
                if (SingingPresenter.this.micPanel != null) {
                    SingingPresenter.this.micPanel.setProgress(SingingPresenter.this.musicVolume);
                }
                if (SingingPresenter.this.effectPanel != null) {
                    SingingPresenter.this.effectPanel.setSpeed(SingingPresenter.this.musicVolume);
                }
            }
            
            @Override
            public void onMicVolumeChanged() {
                // Saved under micVolume and mirrored the same way as the music volume.
                SingingPresenter.this.micVolume = SingingPresenter.this.player.getMicVolume();
                SingingPresenter.this.provider.getUserInfo().putInt("micVolume", SingingPresenter.this.micVolume);
                if (SingingPresenter.this.micPanel != null) {
                    SingingPresenter.this.micPanel.setVolume(SingingPresenter.this.micVolume);
                }
                if (SingingPresenter.this.effectPanel != null) {
                    SingingPresenter.this.effectPanel.setVolume(SingingPresenter.this.micVolume);
                }
            }
            
            @Override
            public void onAudioEffectChanged() {
                // Unlike the volumes, the effect goes to one panel only: the mic panel when
                // present, and the effect panel only when there is no mic panel.
                SingingPresenter.this.audioEffect = SingingPresenter.this.player.getAudioEffect();
                SingingPresenter.this.provider.getUserInfo().putInt("audioEffect", SingingPresenter.this.audioEffect);
                if (SingingPresenter.this.micPanel != null) {
                    SingingPresenter.this.micPanel.setPlayMode(SingingPresenter.this.audioEffect);
                }
                else if (SingingPresenter.this.effectPanel != null) {
                    SingingPresenter.this.effectPanel.seek(SingingPresenter.this.audioEffect);
                }
            }
            
            @Override
            public void onPlayError() {
                // Clearing songActive stops a later record stop from building a finish model. The
                // player is stopped, its camera is closed if open, and the provider is told to
                // exit.
                SingingPresenter.this.songActive = false;
                if (SingingPresenter.this.player != null) {
                    SingingPresenter.this.player.stop();
                    if (SingingPresenter.this.player.isCameraOpen()) {
                        SingingPresenter.this.player.closeCamera();
                    }
                }
                if (SingingPresenter.this.provider != null) {
                    SingingPresenter.this.provider.exit();
                }
            }
            
            @Override
            public void onPaused() {
            }
            
            @Override
            public void onCameraOpened() {
                // cameraRunning is later copied into the finish model.
                SingingPresenter.this.panel.setFullscreen(true);
                SingingPresenter.this.cameraRunning = true;
            }
            
            @Override
            public void onRecordStarted() {
                // Re-reads the camera state when recording starts, replacing the value set by
                // onCameraOpened.
                SingingPresenter.this.cameraRunning = SingingPresenter.this.player.isCameraOpen();
                // Lyrics are enabled only for a playing song with a positive duration.
                if (SingingPresenter.this.player.getDuration() > 0 && SingingPresenter.this.player.getState() == PlayerState.play) {
                    SingingPresenter.this.lyricsController.enable();
                }
                if (SingingPresenter.this.panel != null) {
                    SingingPresenter.this.panel.setPlaying(true);
                }
            }
            
            @Override
            public void onCameraViewAdded(final View v) {
                // The camera view fills overlayView, which is made visible while the panel goes
                // fullscreen; onCameraViewRemoved reverses all three steps.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                SingingPresenter.this.overlayView.addView2(v);
                SingingPresenter.this.overlayView.setVisibleOrGone(true);
                SingingPresenter.this.panel.setFullscreen(true);
            }
            
            @Override
            public void onCameraViewRemoved(final View v) {
                SingingPresenter.this.overlayView.removeView2(v);
                SingingPresenter.this.overlayView.setVisibleOrGone(false);
                SingingPresenter.this.panel.setFullscreen(false);
            }
            
            @Override
            public void onCameraOpenFailed() {
                // Hides the overlay, shows the failure text resolved through host's context, and
                // turns fullscreen off.
                if (SingingPresenter.this.overlayView != null) {
                    SingingPresenter.this.overlayView.setVisibleOrGone(false);
                }
                SingingPresenter.this.provider.showToast(SingingPresenter.this.host.getContext2().getString(R.string.karaoke_open_camera_failure));
                if (SingingPresenter.this.panel != null) {
                    SingingPresenter.this.panel.setFullscreen(false);
                }
            }
            
            @Override
            public void onRecordStopped() {
                // finishRecord runs only while songActive is true. On the one platform type
                // compared here, host is hidden instead of the lyrics being disabled.
                SingingPresenter.this.panel.setPlaying(false);
                if (SingingPresenter.this.songActive) {
                    SingingPresenter.this.finishRecord();
                }
                if (SingingPresenter.this.tvModel == PlatformConfig.PlatformType.TV_mstar_jinruixian_ms638) {
                    SingingPresenter.this.host.setVisibleOrGone(false);
                }
                else {
                    SingingPresenter.this.lyricsController.disable();
                }
            }
        });
    }
    
    /**
     * Disables lyrics, hides the panel, dismisses the mic panel and calls play() on the effect
     * panel. It then copies the song, the camera and chorus flags, the record start and total
     * time, and the score panel's visibility and title into a new RecordFinishModel for the
     * provider's record-finish listener. scorePanel must already be set by load().
     */
    protected void finishRecord() {
        if (this.lyricsController != null) {
            this.lyricsController.disable();
        }
        if (this.panel != null) {
            this.panel.setVisible(false);
        }
        if (this.micPanel != null) {
            this.micPanel.dismiss();
        }
        if (this.effectPanel != null) {
            this.effectPanel.play();
        }
        (this.recordResult = new RecordFinishModel()).setSongModel(this.player.getSong());
        this.recordResult.setCameraBoolean(this.cameraRunning);
        this.recordResult.setChorusBoolean(this.player.isChorus());
        this.recordResult.setRecordStartTime(this.player.getRecordStartTime());
        this.recordResult.setShowScore(this.scorePanel.isVisible());
        final int totalTime = this.player.getRecordTotalTime();
        this.recordResult.setRecordTotalTime(totalTime);
        this.recordResult.setQingchangBoolean(false);
        this.recordResult.setScoreAverage(this.scorePanel.getTitle());
        if (this.provider != null) {
            this.provider.getRecordFinishListener().onRecordFinished(this.recordResult);
        }
    }
    
    /**
     * Stops the current song and advances with wrap-around: with three songs and songIndex 2, the
     * increment gives 3, which is not below 3, so index 0 plays next.
     */
    protected void playNext() {
        this.player.stop();
        if (++this.songIndex >= this.songList.size()) {
            this.songIndex = 0;
        }
        this.loadSong();
    }
    
    /**
     * songActive is true from loadSong until an error or a missing file clears it, and it decides
     * whether a record stop produces a finish model.
     */
    boolean songActive;
    boolean cameraRunning;
    int audioEffect;
    /**
     * 0 lets onPrepared start a recording; 1 means it already did for this song.
     */
    int autoRecord;
    IRecordFinishModel recordResult;
    
    /**
     * Starts the song at songIndex. It resets auto-record and the lyrics, hands the song to the
     * player, and exits the session before play() if the song's mv file is missing or unreadable.
     */
    protected void loadSong() {
        if (AppConfig.deviceCode.equals("TV_amlogic_haier_t866")) {
        }
        else if (AppConfig.deviceCode.equals("TV_mstar_haier_638")) {}
        this.autoRecord = this.settings.getInt2("autoRecord", 0);
        if (this.lyricsController != null) {
            this.lyricsController.disable();
        }
        final MvLibSongModel song = this.songList.get(this.songIndex);
        this.songActive = true;
        // The player holds the song even when the file check below makes the session exit.
        this.player.setSong(song);
        final File castrate = new File(song.downloadModel.mvPath);
        if (!castrate.exists() || !castrate.canRead()) {
            this.songActive = false;
            if (this.player != null) {
                this.player.stop();
            }
            this.provider.exit();
            return;
        }
        // After play() the saved levels are restored: micVolume goes through seekTo2 and
        // musicVolume through setPitch, the same calls the panels' onProgress and onPause events
        // make.
        this.player.play();
        this.player.seekTo2(this.micVolume);
        this.player.setPitch(this.musicVolume);
        this.player.setMuted(this.player.isChorus());
        // With autoRecord 0 the panel shows playing at once; onRecordStarted sets the same state
        // when a recording begins.
        if (this.autoRecord == 0 && this.panel != null) {
            this.panel.setPlaying(true);
        }
        // The optional mic and share panels are reset to position 0 for the new song.
        if (this.provider.getPlayPresenter() != null) {
            this.provider.getPlayPresenter().seekTo(0);
        }
        if (this.provider.getSharePresenter() != null) {
            this.provider.getSharePresenter().setPosition(0);
        }
        this.provider.getDetailPresenter().setText2(song.getName());
        this.panel.setMuted(this.player.isChorus());
    }
}
