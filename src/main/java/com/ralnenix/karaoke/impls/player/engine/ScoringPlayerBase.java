/*
 * Runs one karaoke session. start() clears both readiness flags, sets state prepare, builds the
 * audio engine in setupPlayer and then the MV player in setupMv. Each side signals readiness
 * through its callback, and startWhenReady moves to play once both conditions hold. playNext
 * starts camera recording and timing. pause() and stopPlayback() stop both engines, set state stop
 * and end any recording. Scores arrive either from the engine listener directly or from the
 * service listener through a main-thread Handler. Both paths write into the one shared score
 * object.
 */
package com.ralnenix.karaoke.impls.player.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.ralnenix.jni.IServiceScoreDate;
import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.impls.player.PlayerBase;
import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerControls;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerEventHandler;
import com.ralnenix.karaoke.interfaces.playercontrol.VideoSurface;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.util.DateUtils;

/**
 * Drives the accompaniment engine (audioEngine), an optional MV player (mvPlayer) and the camera
 * together.
 */
public abstract class ScoringPlayerBase extends PlayerBase {

    public PlayerControls audioEngine;
    protected PlayerEventHandler mvPlayer;
    protected boolean origin;
    protected int pitch = -1;
    protected boolean accompanyReady;
    protected boolean mvReady;

    boolean playing;

    public ScoringPlayerBase(Context context) {
        super(context);
        score = new KaraokeScoreModel();
    }

    // Starts once the accompaniment is ready and the MV is ready or absent
    protected void startWhenReady() {
        // Called from both readiness callbacks, so whichever arrives second triggers play. With
        // listener null nothing happens here, not even the state change.
        if (accompanyReady && (
                mvReady || TextUtils.isEmpty(getItem().getMvPath())

        ) && listener != null) {
            listener.onPrepared();
            if (mvPlayer != null && !TextUtils.isEmpty(getItem().getMvPath())) {
                mvPlayer.onStart();
            }
            audioEngine.hideControls();
            // A nonzero up_type passes the item's start-record value to mvPlayer's onProgress.
            if (getItem().up_type != 0 && mvPlayer != null) {
                mvPlayer.onProgress(getItem().getStartRecord());
            }
            notifyState(PlayerState.play);

        }
    }

    /**
     * Hands the value to audioEngine.setVolume and notifies the listener. Does nothing before
     * setupPlayer has created the engine.
     */
    @Override
    public void setPitch(int pitch) {
        if (audioEngine != null) {
            audioEngine.setVolume(pitch);
            if (listener != null) {
                listener.onVolumeChanged();
            }
        }
    }

    @Override
    public void setTone(int tone) {
        if (audioEngine != null) {
            audioEngine.setSpeed(tone);
        }
    }

    protected abstract PlayerControls createEngine();

    protected PlayerEventHandler createMvPlayer() {
        return new SurfacePlayer(getContext());
    }

    /**
     * Runs on the main looper so onScore reaches the listener on the UI thread. Once the state is
     * stop, the first message handled clears every pending message instead of delivering.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (getState() == PlayerState.stop) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    if (listener != null && msg.obj != null) {
                        listener.onScore((KaraokeScoreModel) msg.obj);
                    }
                }
            }
        }
    };


    private long startTime;
    private long duration;


    public void setupPlayer() {

        // Scores pushed by the service are handed to the main thread
        TlkgServiceManager.getInstance().setListener(new IServiceScoreDate() {
            @Override
            public void ScoreDate(short[] arrayData, int position) {
                // arrayData must hold at least five entries: [0] pitch flag, [1] pitch, [2] score
                // flag, [3] score, [4] finish flag. 1 means true, and duration is always 2048.
                score.setDuration(2048);
                score.setPosition(position);
                score.setHasPitch(arrayData[0] == 1);
                score.setPitch(arrayData[1]);
                score.setHasScore(arrayData[2] == 1);
                score.setScore(arrayData[3]);
                score.setFinish(arrayData[4] == 1);
                // Nothing is posted unless sscoreLib.hasScoreFile is set. The message carries a
                // reference to the shared score object.
                if (handler != null && sscoreLib.hasScoreFile) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = score;
                    handler.sendMessage(msg);
                }

            }
        });

        // The engine is created and given its listener before any path is set or play is called.
        audioEngine = createEngine();

        audioEngine.setListener(new AudioPlayerListener() {
            @Override
            public void onPrepared() {
                accompanyReady = true;
                startWhenReady();
            }

            // Unlike the service path, these scores go to the listener on the calling thread, and
            // only when a listener exists.
            @Override
            public void onScoreData(short[] arrayData, int position) {
                if (listener != null) {
                    score.setDuration(2048);
                    score.setPosition(position);
                    score.setHasPitch(arrayData[0] == 1);
                    score.setPitch(arrayData[1]);
                    score.setHasScore(arrayData[2] == 1);
                    score.setScore(arrayData[3]);
                    score.setFinish(arrayData[4] == 1);
                    listener.onScore(score);
                }

            }

            @Override
            public void onInfo(String title, String tooltip) {
                if (listener != null) {
                    listener.onInfo(title, tooltip);
                }
            }

            @Override
            public void onCompletion() {
                if (listener != null) {
                    listener.onCompletion();
                }
                if (mvPlayer != null) {
                    DateUtils.formatDuration(((SurfacePlayer) mvPlayer).getPosition() / 1000);
                }
            }

            @Override
            public void onSeekComplete() {
                if (listener != null) listener.onSeekComplete();
            }

            @Override
            public void onOriginChanged() {
                if (listener != null) listener.onOriginChanged();
            }

            @Override
            public void onVolumeChanged() {
                if (listener != null) listener.onVolumeChanged();
            }

            // The state becomes error before the listener hears of it.
            @Override
            public void onError() {
                notifyState(PlayerState.error);
                if (listener != null) listener.onError();
            }

            @Override
            public void onPaused() {
                if (listener != null) listener.onPaused();
            }

            @Override
            public void onResumed() {
                if (listener != null) listener.onResumed();
            }
        });

        // Both paths are set before play(); PcmEngineBase, for example, reads them inside play().
        audioEngine.setSubtitle(this.getItem().downloadModel.accompanyPath);
        audioEngine.setSource(this.getItem().downloadModel.originPath);
        audioEngine.play();
        // Comes after play() so that an engine which creates its player in play(), as
        // PcmEngineBase does, can pass the flag to that player.
        audioEngine.setAutoPlay(origin);
    }


    protected void setupMv() {
        // A new MV player is created on every call; the previous one is not released here.
        mvPlayer = createMvPlayer();
        mvPlayer.onMessage(getItem().downloadModel.mvPath);
        mvPlayer.onStateChanged(new VideoSurface() {
            // Starts the MV and sets state play directly, without going through startWhenReady.
            @Override
            public void onSurfaceReady() {
                mvReady = true;
                mvPlayer.onStart();
                notifyState(PlayerState.play);
            }

            @Override
            public void setSurfaceView(SurfaceView surface) {
                if (listener != null) {
                    listener.addMvView(surface);
                }
            }

            @Override
            public void onSurfaceLost() {
            }

            @Override
            public void unsetSurfaceView(SurfaceView surface) {
                if (listener != null) {
                    listener.removeMvView(surface);
                }
            }

            // Marks the MV ready and rechecks readiness. If the accompaniment was already ready,
            // this starts the session.
            @Override
            public void show() {
                notifyState(PlayerState.play);
                mvReady = true;
                startWhenReady();
            }

            // Reported to the listener as an error; the state and readiness flags are left
            // unchanged.
            @Override
            public void hide() {
                if (listener != null) listener.onError();
            }
        });
        mvPlayer.onError2();
    }


    boolean stopped = false;

    /**
     * Readiness flags are cleared before setup. Audio is set up before the MV, so an immediate
     * onPrepared finds mvReady false unless the item has no MV path.
     */
    @Override
    public void start() {
        accompanyReady = false;
        mvReady = false;

        notifyState(PlayerState.prepare);
        setupPlayer();
        setupMv();
    }

    /**
     * Reports seek completion right after handing the position to the engine.
     */
    @Override
    public void seekTo(int pos) {
        if (audioEngine != null) {
            audioEngine.setSeekPosition(pos);
            if (listener != null) {
                listener.onSeekComplete();
            }
        }

    }

    /**
     * Recording starts only while the camera preview runs. duration takes the engine's getPosition
     * value, later returned by getTimestamp. playing marks that recording began, which later
     * decides whether onRecordStop is sent.
     */
    @Override
    public void playNext() {
        audioEngine.showControls();
        if (camera.isPrepared()) {
            camera.play();
        }
        this.duration = audioEngine.getPosition();
        this.startTime = System.currentTimeMillis();
        this.playing = true;
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * Locks the engine, calls mvPlayer.onRetry and sets state pause. Recording and the camera keep
     * running.
     */
    @Override
    public void stop() {
        audioEngine.lock();
        if (mvPlayer != null) mvPlayer.onRetry();
        notifyState(PlayerState.pause);
    }

    /**
     * Reverses stop(): unlocks the engine, calls mvPlayer.onPause and sets state play.
     */
    @Override
    public void reset() {
        audioEngine.unlock();
        if (mvPlayer != null) mvPlayer.onPause();
        notifyState(PlayerState.play);
    }

    @Override
    public void stopPlayback() {
        // A running recording is stopped and onRecordStop sent before playing is cleared.
        if (audioEngine != null) audioEngine.pause();
        if (mvPlayer != null) mvPlayer.onComplete();
        notifyState(PlayerState.stop);
        if (playing && camera.isPrepared()) {
            camera.stop();
        }
        if (playing && listener != null) {
            listener.onRecordStop();
        }
        playing = false;
        stopped = true;
        // toggleFullScreen calls camera.pause(), which builds a new TextureView if camera.stop()
        // just dropped it, and attaches it again.
        toggleFullScreen();
    }

    @Override
    public long getTimestamp() {
        return duration;
    }

    @Override
    public boolean isReady() {
        return playing;
    }

    @Override
    public boolean isBuffering() {
        return origin;
    }

    @Override
    public void pause() {
        if (audioEngine != null) {
            audioEngine.pause();
        }
        if (mvPlayer != null) {
            mvPlayer.onComplete();
        }
        // The state becomes stop before queued score messages are dropped. onRecordStop is sent
        // only if recording had started and a listener is set.
        notifyState(PlayerState.stop);

        // camera.stop also detaches the camera view. Unlike stopPlayback, this method does not
        // reattach it.
        if (playing && camera.isPrepared()) {
            camera.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (this.isReady()) {
            if (this.listener != null) this.listener.onRecordStop();
            this.playing = false;
        }
    }

    @Override
    public int getKeyLevel() {
        return audioEngine.getKeyLevel();
    }

    /**
     * The flag is stored even before an engine exists, and setupPlayer applies it through
     * setAutoPlay. isBuffering returns this same flag.
     */
    @Override
    public void setMuted(boolean orig) {
        this.origin = orig;
        Log.e("Karaoke", "setOrigin----------isOrigin=" + origin);
        if (audioEngine != null) audioEngine.setAutoPlay(orig);
    }

    @Override
    public int getAudioTrack() {
        return audioEngine.getVolume();
    }

    @Override
    public int getSubtitleTrack() {
        return pitch;
    }

    @Override
    public int getPosition() {
        // Position and duration are read crosswise from audioEngine.
        return audioEngine.getDuration();
    }

    @Override
    public int getDuration() {
        return audioEngine.getPosition();
    }


}
