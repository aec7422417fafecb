/*
 * Drives karaoke playback by pairing an ExoPlayerWrapper, which streams the song from an online or
 * local URL, with a KaraokePcmPlayer that receives the stream's bytes through a DataWriter.
 * start() creates a SurfaceView and the wrapper, and realStart() attaches the surface and builds
 * the PCM player once the host has attached the view and its surface has been created. Playback
 * begins only after both the first ExoPlayer READY state and the PCM player's onAudioReady have
 * arrived. Wrapper events, PCM player events and native score callbacks become PlayerState changes
 * and EngineCallback notifications, and native score updates reach the main thread through a
 * Handler. pause() tears the wrapper down completely, while stop() and reset() pause and resume an
 * existing one.
 */
package com.ralnenix.karaoke.impls.exoplayer.engine;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.jni.IServiceScoreDate;
import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.impls.player.CameraRecorder;
import com.ralnenix.karaoke.impls.directpcm.player.KaraokePcmPlayer;
import com.ralnenix.karaoke.interfaces.player2.DataWriter;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvPlayer;
import com.ralnenix.karaoke.interfaces.mv.MvViewCallback;
import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;
import com.ralnenix.karaoke.interfaces.mediaplayer.NativeMediaPlayer;
import com.ralnenix.libs.sscoreLib;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.metadata.GeobMetadata;
import com.google.android.exoplayer.metadata.PrivMetadata;
import com.google.android.exoplayer.metadata.TxxxMetadata;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.List;
import java.util.Map;

/**
 * The callbacks share state through these fields. audioReady and videoPrepared gate startIfReady,
 * preparing blocks re-entry into preparePlayer, and needsPrepare tells realStart to reset the
 * wrapper before using it.
 */
public class KaraokeExoPlayerEngine extends StateHolder<MvLibSongModel> implements ExoPlayerWrapper.PlaybackStateListener, ExoPlayerWrapper.VideoSizeListener, ExoPlayerWrapper.ErrorListener, ExoPlayerWrapper.CueListener, PlayerEngine, AudioCapabilitiesReceiver.Listener {
    public static int defaultTimeoutMs = 10000;
    /**
     * This is static, so every engine instance shares one value, and onError sets it back to 0.
     */
    public static int errorCount = 0;
    boolean playRequested = false;
    /**
     * A value of -1 means nothing has been set yet. setMicVolume and setEffect store the last
     * value given so that the getters can report it.
     */
    protected int micVolume = -1;
    protected int effectMode = -1;
    AudioManager audioManager;
    ExoPlayerWrapper exoPlayer;
    boolean isPaused;
    SurfaceHolder surfaceHolder;
    protected KaraokeScoreModel scoreModel;
    protected boolean audioReady;
    protected boolean videoPrepared;
    protected EngineCallback engineListener;
    protected MvPlayer controlPanel;
    /**
     * Holds the wall-clock time of the latest preparePlayer run. The log lines and the one-minute
     * stall check measure from it.
     */
    private long playStartMs = 0;
    /**
     * Counts onError calls since start(). The Handler's message 1 switches server only while the
     * count is at most 2, so at most three switches follow one start.
     */
    private int switchServerCount = 0;
    /**
     * Guards preparePlayer against re-entry. It is cleared by start, pause, reset, onError, the
     * first READY state and a stall reload.
     */
    private boolean preparing = false;
    /**
     * Set whenever a wrapper is built or an error occurs. The next realStart then resets the
     * wrapper and turns autoStart off before it attaches the surface.
     */
    private boolean needsPrepare;
    private long savedPosition;
    private OnlineDataSource onlineSource;
    private NativeMediaPlayer audioPlayer;
    private SurfaceView surfaceView;
    private boolean vocalCancelOn;
    private ExoEventRelay eventRelay;
    private long pauseTimeMs;
    private long pausedPosition;
    /**
     * Runs on the main looper. Message 0 carries the shared scoreModel posted by the native score
     * listener. Message 1 asks to switch server while the player has not reached pause or play.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //这个方法是在主线程中调用的
            if (msg.what == 0) {
                // Once the engine is stopped, every pending message is dropped instead of a score
                // being reported.
                if (getState() == PlayerState.stop) {
                    handler.removeCallbacksAndMessages(null);
                } else if (engineListener != null && msg.obj != null) {
                    engineListener.onScoreUpdated((KaraokeScoreModel) msg.obj);
                }
            } else if (msg.what == 1) {
                // switchServer calls onError, which increments switchServerCount, so after the
                // third error since start() later message-1 requests do nothing.
                if (switchServerCount <= 2) {
                    Logger.debug("KaraokeExoPlayerEngine------- mSwitchServerNum <= 2" + (System.currentTimeMillis() - playStartMs));
                    // Only a player stuck outside pause and play is switched. Removing message 1
                    // first drops any duplicate pending requests.
                    if (getState() != PlayerState.pause && getState() != PlayerState.play) {
                        handler.removeMessages(1);
                        Logger.debug("KaraokeExoPlayerEngine------- getPlayStatus() != PlayStatus.play --- time=" + (System.currentTimeMillis() - playStartMs));
                        switchServer();
                    }
                }
            }
        }
    };
    /**
     * Default accompaniment level until setAccompVolume stores a new one.
     */
    int accompVolume = 70;
    /**
     * Counts consecutive PREPARING events; every other handled state resets it to 0.
     */
    int bufferingCount = 0;
    private Context context;
    /**
     * Counts READY events that arrive with playWhenReady false; in this class it is only logged.
     */
    private int playLoadingCount = 0;

    /**
     * The control panel is built first so its callbacks exist from the start. The wrapper and the
     * PCM player are created later, by start() and realStart().
     */
    public KaraokeExoPlayerEngine(Context context) {
        this.context = context;
        initController();
        scoreModel = new KaraokeScoreModel();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The position is read before release, but savedPosition ends at 0, so the next preparePlayer
     * seeks the new wrapper to 0. eventRelay is released without a null check because
     * preparePlayer always creates it together with exoPlayer.
     */
    private void releaseExoPlayer() {
        if (exoPlayer != null) {
            savedPosition = exoPlayer.getCurrentPosition();
            exoPlayer.release();
            exoPlayer = null;
            eventRelay.release();
            eventRelay = null;
            savedPosition = 0;
        }
    }

    /**
     * Reuses the error path: onError counts the switch, marks the wrapper for reset and lets
     * engineListener react.
     */
    private void switchServer() {
        Logger.debug(" setSwitchServer ：" + (System.currentTimeMillis() - playStartMs));
        onError(null);
    }

    /**
     * Called when the SurfaceView's surface is created and a wrapper exists. The order matters:
     * the wrapper is reset before the surface is attached, and initAudioAndScore comes last
     * because it reads the wrapper's duration and start position.
     */
    private void realStart(boolean playWhenReady) {
        Logger.trace("KaraokeExoPlayerEngine", "realStart-------------=playWhenReady" + playWhenReady);
        if (needsPrepare) {
            exoPlayer.reset();
            needsPrepare = false;
            exoPlayer.setAutoStart(false);
        }
        if (surfaceView.getHolder() != null) {
            exoPlayer.setSurface(surfaceView.getHolder().getSurface());
        }
        exoPlayer.setPlayWhenReady(playWhenReady);
        setState(PlayerState.prepare);
        // Builds a new PCM player on every call, replacing any earlier one in audioPlayer.
        initAudioAndScore();
    }

    @Override
    public void restartSong() {
        // Clearing isPaused first keeps pause() from stopping the panel and sending onStopped, but
        // the wrapper is still torn down.
        isPaused = false;
        pause();
        playRequested = true;
        // showController calls the panel's pause().
        showController();
    }

    @Override
    public int getScorePosition() {
        // Converts the temp file's byte length to a time; for example, 176400 bytes gives 176400 *
        // 250 / 44100 = 1000. The long literals keep the multiplication in long arithmetic before
        // the division.
        return (int) (FileUtils.getFileLength(StoragePaths.getTmpRevFile()) * 250L / 44100L);
    }

    @Override
    public int getMicVolume() {
        return micVolume;
    }

    @Override
    public void setReverbLevel(int level) {
        // Does nothing, not even the callback, until initAudioAndScore has built the PCM player.
        // The level is passed to that player's setPitch.
        if (audioPlayer != null) {
            audioPlayer.setPitch(level);
            if (engineListener != null) {
                engineListener.onReverbChanged();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void setEngineCallback(EngineCallback callback) {
        engineListener = callback;
    }

    @Override
    public void setControllerEnabled(boolean enabled) {
        // The flag goes straight to the panel's setMuted.
        if (controlPanel != null) {
            controlPanel.setMuted(enabled);
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.trace("KaraokeExoPlayerEngine", "onError------- :" + e);
        // Also reached from switchServer with a null exception. Clearing preparing lets
        // preparePlayer run again, and needsPrepare makes the next realStart reset the wrapper;
        // the wrapper is not rebuilt here.
        errorCount = 0;
        preparing = false;
        switchServerCount++;
        Logger.debug(" onError ：" + (System.currentTimeMillis() - playStartMs));
        needsPrepare = true;
        if (engineListener != null) {
            engineListener.onError();
        }
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onMetadata(Map<String, Object> metadata) {
        // Each ID3 frame key has its value cast to the matching metadata class. A value of another
        // type under one of these keys would throw ClassCastException.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if ("TXXX".equals(entry.getKey())) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) entry.getValue();
            } else if ("PRIV".equals(entry.getKey())) {
                PrivMetadata privMetadata = (PrivMetadata) entry.getValue();
            } else if ("GEOB".equals(entry.getKey())) {
                GeobMetadata geobMetadata = (GeobMetadata) entry.getValue();
            }
        }
    }

    @Override
    public void setVocalCancel(boolean isSelect) {
        // The flag is kept even when no wrapper exists, and the first READY state re-applies it.
        vocalCancelOn = isSelect;
        if (exoPlayer != null) {
            // Track 1 changes only while its state is 2: it becomes 0 when cancelling and 1
            // otherwise. In any other state nothing changes, but the listener is still notified.
            if (vocalCancelOn && exoPlayer.getTrackState(1) == 2) {
                exoPlayer.setTrackState(1, 0);
            } else if (exoPlayer.getTrackState(1) == 2) {
                exoPlayer.setTrackState(1, 1);
            }
            if (engineListener != null) {
                engineListener.onVocalCancelChanged();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Events with playWhenReady false only feed this counter; the state machine below ignores
        // them.
        if (playWhenReady == false && playbackState == ExoPlayer.STATE_READY) {
            playLoadingCount++;
        }
        Logger.trace("KaraokeExoPlayerEngine", "playbackState=" + playbackState + "---playWhenReady=" + playWhenReady + "--------playLoadingCount====" + playLoadingCount);
        if (playWhenReady == true) {
            if (playbackState == ExoPlayer.STATE_ENDED) {
                setState(PlayerState.stop);
            }
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- ExoPlayer.STATE_IDLE :" + (System.currentTimeMillis() - playStartMs));
                    bufferingCount = 0;
                    setState(PlayerState.prepare);
                    break;
                // A PREPARING event during play drops the engine back to prepare. A later READY
                // with videoPrepared set does not return it to play, because only buffering is
                // restored.
                case ExoPlayer.STATE_PREPARING:

                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- ExoPlayer.STATE_PREPARING :" + (System.currentTimeMillis() - playStartMs));
                    bufferingCount++;
                    if (getState() == PlayerState.play) {
                        setState(PlayerState.prepare);
                    }
                    break;
                // Only a playing engine moves to buffering, so buffering before the first start
                // leaves the state unchanged.
                case ExoPlayer.STATE_BUFFERING:
                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- ExoPlayer.STATE_BUFFERING :" + (System.currentTimeMillis() - playStartMs));
                    bufferingCount = 0;
                    if (engine != null) {
                        engine.onBuffering();
                    }
                    if (getState() == PlayerState.play) {
                        setState(PlayerState.buffering);
                    }
                    break;
                // The first READY after start() computes the PCM length, marks the video as
                // prepared and tries to start. Later READY events only resume from buffering.
                case ExoPlayer.STATE_READY:
                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- ExoPlayer.STATE_READY------------4--------:videoPrepared=" + videoPrepared);
                    preparing = false;
                    bufferingCount = 0;
                    if (engine != null) {
                        engine.onReady();
                    }
                    if (!videoPrepared) {
                        // duration scaled by the PCM sample rate and 4 bytes per frame
                        long pcmLength = (exoPlayer.getDuration() / 10) * ((KaraokeDirectPcmProxy.getInstance().getSampleRate()) / 100) * 4;
                        audioPlayer.setVolume((int) pcmLength);
                        videoPrepared = true;
                        // This sets only one of the two readiness flags, so startIfReady waits for
                        // onAudioReady if the PCM player is not ready yet.
                        startIfReady();
                        // Re-applies the stored vocal-cancel choice now that the tracks are known.
                        setVocalCancel(vocalCancelOn);
                    } else {
                        if (getState() == PlayerState.buffering) {
                            setState(PlayerState.play);
                        }
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- ExoPlayer.STATE_ENDED :" + (System.currentTimeMillis() - playStartMs));
                    bufferingCount = 0;
                    setState(PlayerState.stop);
                    break;
                // Any unlisted state puts the engine in error.
                default:
                    Logger.trace("KaraokeExoPlayerEngine", "KaraokeExoPlayerEngine------- default:" + (System.currentTimeMillis() - playStartMs));
                    bufferingCount = 0;
                    setState(PlayerState.error);
                    break;
            }
        }
    }

    @Override
    public void setAccompVolume(int volume) {
        // The volume is kept even without a PCM player, but it is only applied and reported when
        // one exists.
        accompVolume = volume;
        if (audioPlayer != null) {
            audioPlayer.setAudioTrack(volume);
            if (engineListener != null) {
                engineListener.onAccompVolumeChanged();
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Both branches pass the flag to setPlaying; nothing happens without a wrapper.
        if (exoPlayer != null) {
            if (playWhenReady == false) {
                exoPlayer.setPlaying(false);
            } else {
                exoPlayer.setPlaying(true);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // The same position goes to the wrapper as a long and to the PCM player's setSpeed.
        if (exoPlayer != null) {
            exoPlayer.seekTo((long) position);
        }
        if (audioPlayer != null) {
            audioPlayer.setSpeed(position);
        }
    }

    /**
     * The panel callbacks call engineListener without a null check, so setEngineCallback must run
     * before the panel raises any surface or view event.
     */
    protected void initController() {
        controlPanel = new CameraRecorder(context);
        controlPanel.setCallback(new MvViewCallback() {
            @Override
            public void onSurfaceCreated() {
                engineListener.onSurfaceCreated();
            }

            @Override
            public void attachView(View toAttach) {
                engineListener.onPreviewAttached(toAttach);
            }

            @Override
            public void onSurfaceDestroyed() {
                engineListener.onSurfaceDestroyed();
            }

            @Override
            public void detachView(View toDetach) {
                engineListener.onPreviewDetached(toDetach);
            }

            @Override
            public void onPause() {
                // A pause request from the panel tears playback down through pause().
                pause();
            }
        });
    }

    @Override
    public void setMicVolume(int value) {
        micVolume = value;
        // Stays 0 unless OnlinePlayController.forcePlay is set, in which case the current music
        // stream volume is passed along.
        int systemVolume = 0;
        com.ralnenix.logging.Logger.error("wlong", "Exo----setMicVolume--------dmaFlag-" + OnlinePlayController.forcePlay);
        if (OnlinePlayController.forcePlay) {
            systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            com.ralnenix.logging.Logger.error("wlong", "Exo----setMicVolume--------systemVolume-" + systemVolume);
        }
        // The mic value goes to the native PCM proxy together with 0 and the system volume.
        KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(value, 0, systemVolume);
        if (engineListener != null) {
            engineListener.onMicVolumeChanged();
        }
    }

    protected void preparePlayer(boolean playWhenReady) {
        // Does nothing while preparing is true. The wrapper is built only when none exists, and
        // realStart attaches the surface and the PCM player later, once the surface is created.
        if (!preparing) {
            preparing = true;
            playStartMs = System.currentTimeMillis();
            if (exoPlayer == null) {
                // With no item, or with no online URL and an empty item URL, the method returns
                // with preparing still true. Later calls are then ignored until something clears
                // the flag.
                if(getItem() == null || (!getItem().hasOnlinePLayUrl() && TextUtils.isEmpty(getItem().url))) {
                    return;
                }

                // The online URL wins when it is non-empty; otherwise the item's own url is used,
                // which also covers an item whose online URL turns out to be empty.
                String url = getItem().getOnlinePlayUrl();
                Uri uri = Uri.parse(TextUtils.isEmpty(url) ? getItem().url : url);
                com.ralnenix.logging.Logger.error("wlong", "-------------------url:"+uri);
                onlineSource = new OnlineDataSource(context, "OnlinePlayer", uri);
                // The source hands each data buffer to audioPlayer.readBytes. audioPlayer is
                // looked up at write time, so data must not flow before initAudioAndScore has
                // created it. pause() detaches this writer.
                onlineSource.setDataWriter(new DataWriter() {
                    @Override
                    public int write(byte[] buf, int len) {
                        return audioPlayer.readBytes(buf, len);
                    }
                });
                exoPlayer = new ExoPlayerWrapper(onlineSource);
                exoPlayer.setErrorListener(this);
                exoPlayer.setPlaybackStateListener(this);
                exoPlayer.setVideoSizeListener(this);
                // savedPosition is 0 after any releaseExoPlayer, so a rebuilt wrapper starts from
                // the beginning unless something else sets the position.
                exoPlayer.seekTo(savedPosition);
                // Forces realStart to reset this new wrapper before it is used.
                needsPrepare = true;
                // eventRelay is created together with the wrapper so that releaseExoPlayer can
                // release both at once.
                eventRelay = new ExoEventRelay();
                eventRelay.init();
                exoPlayer.setErrorListener(eventRelay);
                exoPlayer.setCueListener(eventRelay);
                exoPlayer.setSeekListener(eventRelay);
            }
            Logger.trace("KaraokeExoPlayerEngine", "preparePlayer-------------=surfaceHolder" + surfaceHolder);
        }
    }


    /**
     * Hooks up two score sources that fill the same scoreModel. The native service listener posts
     * to the main-thread Handler, while the PCM player's onScoreData notifies engineListener
     * directly. exoPlayer must already exist.
     */
    public void initAudioAndScore() {
        TlkgServiceManager.getInstance().setListener(new IServiceScoreDate() {
            @Override
            public void ScoreDate(short[] datas, int time) {
                // datas must hold at least five entries. Entries 0, 2 and 4 are flags that mean
                // true when 1, and entries 1 and 3 are the raw pitch and score.
                scoreModel.setDuration(2048);
                scoreModel.setPosition(time);
                scoreModel.setHasPitch(datas[0] == 1);
                scoreModel.setPitch(datas[1]);
                scoreModel.setHasScore(datas[2] == 1);
                scoreModel.setScore(datas[3]);
                scoreModel.setFinish(datas[4] == 1);
                // Posts only when a score file is loaded. The message carries the shared
                // scoreModel itself, so the handler reports whatever values the model holds when
                // the message runs.
                if (handler != null && sscoreLib.hasScoreFile) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = scoreModel;
                    handler.sendMessage(message);
                }
            }
        });

        // A fresh player replaces any earlier one on each call. Its listener below drives
        // readiness and forwards events.
        audioPlayer = new KaraokePcmPlayer(context);
        audioPlayer.setListener(new AudioPlayerListener() {

            @Override
            public void onAudioReady() {
                // Sets one of the two readiness flags; playback starts once the first READY state
                // has also set videoPrepared.
                audioReady = true;
                startIfReady();
            }

            @Override
            public void onScoreData(short[] datas, int time) {
                if (engineListener != null) {
                    scoreModel.setDuration(2048);
                    scoreModel.setPosition(time);
                    scoreModel.setHasPitch(datas[0] == 1);
                    scoreModel.setPitch(datas[1]);
                    scoreModel.setHasScore(datas[2] == 1);
                    scoreModel.setScore(datas[3]);
                    scoreModel.setFinish(datas[4] == 1);
                    engineListener.onScoreUpdated(scoreModel);
                }
            }

            @Override
            public void onPlayEnded() {
                if (engineListener != null) {
                    engineListener.onPlayEnded();
                }
                // Copies the PCM player's play time into the wrapper's start position, which
                // initAudioAndScore later feeds back to the PCM player's seekTo.
                if (exoPlayer != null && audioPlayer != null) {
                    exoPlayer.setStartPosition(audioPlayer.getPlayTime());
                }
            }

            @Override
            public void onReverbUpdated() {
                if (engineListener != null) {
                    engineListener.onReverbChanged();
                }
            }

            @Override
            public void onVocalCancelUpdated() {
                if (engineListener != null) {
                    engineListener.onVocalCancelChanged();
                }
            }

            @Override
            public void onAccompVolumeUpdated() {
                if (engineListener != null) {
                    engineListener.onAccompVolumeChanged();
                }
            }

            @Override
            public void onMessage(String errorCode, String errorContent) {
                if (engineListener != null) {
                    engineListener.onMessage(errorCode, errorContent);
                }
            }

            @Override
            public void onBufferProgress() {

            }

            @Override
            public void onStallTimeout() {
                if (engineListener != null) {
                    // Stalls within 60000 ms of the last preparePlayer are ignored. Later stalls
                    // clear preparing so that the reload can call preparePlayer again.
                    if ((System.currentTimeMillis() - playStartMs) > 1 * 60 * 1000) {
                        preparing = false;
                        engineListener.onNeedReload();
                    }
                }
            }

            @Override
            public void onPlayStarted() {
                if (engineListener != null) {
                    engineListener.onPlayStarted();
                }
            }
        });
        // Feeds the new player's getBufferSize through setReverbLevel, which calls its setPitch
        // and notifies onReverbChanged.
        setReverbLevel(getAudioDelay());

        // The wrapper's duration and start position are applied, and looping takes the
        // vocal-cancel choice. The player is then left paused until startIfReady calls
        // startAacPcm.
        audioPlayer.setBufferSize(exoPlayer.getDurationMs());
        audioPlayer.seekTo(exoPlayer.getStartPositionMs());
        audioPlayer.setLooping(vocalCancelOn);
        audioPlayer.pause();
        // On these two device codes the output channel comes from the audioOutputType preference,
        // which defaults to 0. The cast holds because audioPlayer was just created as a
        // KaraokePcmPlayer.
        if (AppConfig.deviceCode.equals("TV_GZGD_Amlogic802") || AppConfig.deviceCode.equals("TV_GZGD_Mstar9380")) {
            int outType = PreferenceHelper.getInstance(context).getInt2("audioOutputType", 0);
            ((KaraokePcmPlayer) audioPlayer).setOutputChannel(outType);
        }
    }

    @Override
    public void setEffect(int modeType) {
        // Stored so that getEffectMode can report it, then sent to the native PCM proxy.
        effectMode = modeType;
        Logger.debugFormatted("dai====", "setEffect--1--" + modeType, new Object[0]);
        KaraokeDirectPcmProxy.getInstance().getProxy().setPcmEffect(modeType);
        if (engineListener != null) {
            engineListener.onEffectChanged();
        }
    }

    @Override
    public void showController() {
        // Maps to the panel's pause(); hideController maps to stop() and resumeController to
        // release().
        if (controlPanel != null) {
            controlPanel.pause();
        }
    }

    @Override
    public void hideController() {
        if (controlPanel != null) {
            controlPanel.stop();
        }
    }

    @Override
    public void resumeController() {
        if (controlPanel != null) {
            controlPanel.release();
        }
    }

    @Override
    public boolean isControllerShowing() {
        // Reports the panel's isPrepared state, or false when there is no panel.
        return controlPanel == null ? false : controlPanel.isPrepared();
    }

    @Override
    public void pausePlay() {
        // Needs a PCM player from initAudioAndScore, because audioPlayer is used here without a
        // null check.
        audioPlayer.reset();
        if (controlPanel != null && controlPanel.isPrepared()) {
            controlPanel.play();
        }
        // The play time is read after the reset call and is returned later by getPausedPosition.
        // Setting isPaused makes the next pause() stop the panel and send onStopped.
        pausedPosition = audioPlayer.getPlayTime();
        pauseTimeMs = System.currentTimeMillis();
        isPaused = true;
        if (engineListener != null) {
            engineListener.onPaused();
        }
    }

    @Override
    public long getPausedPosition() {
        return pausedPosition;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isVocalCancel() {
        return vocalCancelOn;
    }

    @Override
    public int getAudioDelay() {
        // Reports the PCM player's buffer size, or 0 before one exists.
        return audioPlayer == null ? 0 : audioPlayer.getBufferSize();
    }

    @Override
    public int getAudioVolume() {
        // Defaults to 80 before a PCM player exists.
        return audioPlayer != null ? audioPlayer.getVolume() : 80;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (exoPlayer != null) {
            // Both flags are read before releaseResources sets exoPlayer to null. preparePlayer
            // must then build a new wrapper for the final setPlaying to restore the old
            // play-when-ready flag.
            boolean playWhenReady = exoPlayer.isPlayWhenReady();
            boolean needNew = exoPlayer.isPlaying();
            Logger.trace("KaraokeExoPlayerEngine", "onAudioCapabilitiesChanged-------------=playWhenReady=======" + needNew);
            releaseResources();
            preparePlayer(needNew);
            exoPlayer.setPlaying(playWhenReady);
        }
    }

    @Override
    public int getEffectMode() {
        return effectMode;
    }

    @Override
    public void start() {
        Logger.debugTagged("KaraokeExoPlayerEngine", "startPlay------------exoPlayer=" + exoPlayer);
        // Resets the readiness flags and the retry counter for a new song. With no wrapper, it
        // builds the view and the wrapper and then waits for surfaceCreated. With a wrapper, it
        // only ensures a view exists, holds playback with setPlaying(false) and reports play.
        playLoadingCount = 0;
        videoPrepared = audioReady = false;
        switchServerCount = 0;
        preparing = false;
        if (exoPlayer == null) {
            createSurfaceView();
            preparePlayer(true);
        } else {
            createSurfaceView();
            exoPlayer.setPlaying(false);
            setState(PlayerState.play);
        }
    }

    /**
     * Clears every pending Handler message, including score updates and switch requests, before
     * releasing the wrapper.
     */
    public void releaseResources() {
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseExoPlayer();
    }

    @Override
    public void setSurfaceVisible(boolean visible) {
        if (visible) {
            createSurfaceView();
        } else {
            removeSurfaceView();
        }
    }

    /**
     * Builds a view only when none exists. The host attaches it through onPreviewCreated, and the
     * surface, and with it realStart, comes only once the view is in a window.
     */
    public void createSurfaceView() {
        Logger.trace("KaraokeExoPlayerEngine", "createSurfaceView-------------=surfaceView=======" + surfaceView);
        Logger.trace("KaraokeExoPlayerEngine", "createSurfaceView-------------=surfaceHolder=====" + surfaceHolder);
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this.context);
            surfaceView.setZOrderOnTop(false);
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger.trace("KaraokeExoPlayerEngine", "createSurfaceView-------------=surfaceCreated==surfaceView=====" + surfaceView);
                    Logger.trace("KaraokeExoPlayerEngine", "createSurfaceView-------------=surfaceCreated==surfaceHolder=====" + surfaceHolder);
                    surfaceHolder = holder;
                    if (exoPlayer != null) {
                        realStart(true);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing surfaceView lets the next createSurfaceView build a fresh view.
                    // Removing the callback keeps this destroyed view from calling realStart
                    // again.
                    surfaceHolder = null;
                    surfaceView.getHolder().removeCallback(this);
                    surfaceView.destroyDrawingCache();

                    surfaceView = null;
                }
            });
            if (engineListener != null) {
                engineListener.onPreviewCreated(surfaceView);
            }
        }
    }

    /**
     * Calls engineListener without a null check, so a callback must be set before a view is
     * removed.
     */
    public void removeSurfaceView() {
        if (surfaceView != null) {
            engineListener.onPreviewRemoved(surfaceView);
            surfaceView = null;
        }
    }

    /**
     * Runs from both onAudioReady and the first READY, and whichever arrives second starts
     * playback. With no engineListener nothing happens, and no later attempt is scheduled.
     */
    protected void startIfReady() {
        if (audioReady && videoPrepared) {
            if (engineListener != null) {
                engineListener.onReadyToPlay();
                // Lets the wrapper start on its own, starts the PCM output, then reports play.
                exoPlayer.setAutoStart(true);
                audioPlayer.startAacPcm();
                setState(PlayerState.play);
                engineListener.onStateChanged();
            }
        }
    }

    /**
     * Leaves the wrapper alive and moves the engine to pause. The PCM player is stopped only on
     * the two listed device codes.
     */
    @Override
    public void stop() {
        Logger.debugTagged("KaraokeExoPlayerEngine", "audioPlayer------------=" + audioPlayer);
        Logger.debugTagged("KaraokeExoPlayerEngine", "exoPlayer------------=" + exoPlayer);
        if (AppConfig.deviceCode.equals("TV_skyworth_G6_rtk2991") || AppConfig.deviceCode.equals("TV_skyworth_s9300_rtk2998")) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }
        if (exoPlayer != null) {
            // The state becomes pause only when the wrapper supplies a PlayerControl.
            exoPlayer.setPlayWhenReady(false);
            PlayerControl control = exoPlayer.getPlayerControl();
            if (control != null) {
                control.pause();
                setState(PlayerState.pause);
            }
        }
    }

    @Override
    public void reset() {
        {
            {
                // Clears preparing so that a missing wrapper can be built. On the two listed
                // device codes the PCM player is released first. With an existing wrapper,
                // playback resumes through its PlayerControl and the state returns to play.
                preparing = false;
                if (AppConfig.deviceCode.equals("TV_skyworth_G6_rtk2991") || AppConfig.deviceCode.equals("TV_skyworth_s9300_rtk2998")) {
                    if (audioPlayer != null) {
                        audioPlayer.release();
                    }
                }
                if (exoPlayer == null) {
                    preparePlayer(true);
                } else {
                    createSurfaceView();
                    PlayerControl control = exoPlayer.getPlayerControl();
                    if (control != null) {
                        control.start();
                        setState(PlayerState.play);
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // Performs a full teardown: the wrapper is cancelled, stopped and released, the PCM player
        // is prepared again, and the host is told to remove the preview. surfaceView is passed as
        // it stands and is not cleared here.
        Logger.trace("KaraokeExoPlayerEngine", "stopPlay---before--exoPlayer-- " + exoPlayer);
        preparing = false;
        if (exoPlayer != null) {
            exoPlayer.cancelPlayback();
            // Stop is set before the release, so any score messages that still arrive clear the
            // Handler queue instead of being reported.
            setState(PlayerState.stop);
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stopPlayer();
            releaseResources();
            if (audioPlayer != null) {
                audioPlayer.prepare();
            }
            if (engineListener != null) {
                engineListener.onPreviewRemoved(surfaceView);
            }
        }
        // Applies only after pausePlay: the panel is stopped, onStopped is sent and isPaused is
        // cleared. restartSong skips this by clearing the flag first.
        if (isPaused) {
            if (controlPanel != null && controlPanel.isPrepared()) {
                controlPanel.stop();
            }
        }
        // A running recording ends here; engineListener, when set, is told it stopped.
        if (isPaused()) {

            if (engineListener != null) {
                engineListener.onStopped();
            }
            isPaused = false;

        }
        if (onlineSource != null) {
            // Detaching the writer stops the source from pushing bytes into the PCM player.
            onlineSource.setDataWriter(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Logger.trace("KaraokeExoPlayerEngine", "stopPlay---after---- ");
    }

    @Override
    public int getPosition() {
        // Returns the wrapper's getDuration cast to int, or 0 when there is no wrapper.
        return exoPlayer != null ? (int) exoPlayer.getDuration() : 0;
    }

    @Override
    public int getDuration() {
        // Returns the PCM player's play time, or 0 when there is no player.
        return audioPlayer == null ? 0 : audioPlayer.getPlayTime();
    }
}
