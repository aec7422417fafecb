/*
 * Runs a downloaded song on top of ScoringPlayerBase. start() sets up LocalMusicEngine with a
 * listener that turns its callbacks into player states and listener events. It sets up the MV
 * player only when the item has an MV path. The native PCM proxy is set up for the phone platform
 * when the class loads. After a recording stops, pause() merges the music and voice files written
 * by LocalMusicEngine into the tmp rev file. Voice volume and effect are not kept here; their
 * setters only notify the listener.
 */
package com.ralnenix.karaoke.impls.playengine.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.impls.player.engine.ScoringPlayerBase;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerControls;
import com.ralnenix.karaoke.interfaces.playercontrol.VideoSurface;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a downloaded song. LocalMusicEngine handles the audio, and mvPlayer handles the MV
 * video.
 */
public class MvPlayEngine extends ScoringPlayerBase {

    static {
        KaraokeDirectPcmProxy.getInstance().getProxy().init(PlatformConfig.PlatformType.phone);
    }

    public MvPlayEngine(Context context) {
        super(context);
    }

    @Override
    public int getVideoWidth() {
        // Music length in milliseconds at 176400 bytes per second: a 1764000-byte file gives
        // 10000.
        return (int) (FileUtils.getFileLength(StoragePaths.getMusicFile()) * 250 / 44100);
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setVolume(int level) {
        if (audioEngine != null) {
            // LocalMusicEngine.setSpeed only takes a changed key from -5 to 5.
            audioEngine.setSpeed(level);
        }
    }

    @Override
    public void seekTo2(int msec) {
        // listener is used without a null check, so it must be set before this is called.
        listener.onVoiceVolumeChanged();
    }

    @Override
    public void setOffset(int offset) {
        listener.onEffectChanged();
    }

    @Override
    public int getSubtitleTrack() {
        return 0;
    }

    @Override
    protected PlayerControls createEngine() {
        return new LocalMusicEngine(getContext());
    }

    /**
     * When a recording ends, the music heard and the voice, which LocalMusicEngine writes apart,
     * are merged into the recording file that the record screen plays and saves, as the other
     * engines write it.
     */
    @Override
    public void pause() {
        // Captured before super.pause() runs, so the merge depends on whether recording was
        // running when the pause began.
        boolean recorded = isReady();
        super.pause();
        if (recorded) {
            mergeRecording();
        }
    }

    /** The stereo music file with the mono voice added, as long as the music. */
    private static void mergeRecording() {
        // 4096 music bytes are 1024 stereo 16-bit frames; the matching mono voice is len / 2
        // bytes, 2048 for a full chunk.
        byte[] music = new byte[4096];
        byte[] voice = new byte[2048];
        try (InputStream musicIn = new FileInputStream(StoragePaths.getMusicFile());
             InputStream voiceIn = new FileInputStream(StoragePaths.getRecordFile());
             OutputStream out = new FileOutputStream(StoragePaths.getTmpRevFile())) {
            int len;
            while ((len = musicIn.read(music)) > 0) {
                int voiceLen = voiceIn.read(voice, 0, len / 2);
                if (voiceLen > 0) {
                    // The voice is mixed into music in place; once the voice file runs out, the
                    // rest of the music is copied unchanged.
                    AudioUtil.mergeMonoStereo(music, voice, voiceLen);
                }
                out.write(music, 0, len);
            }
        } catch (IOException e) {
            // Errors are only logged; whatever was already written to the tmp rev file stays.
            Logger.error(e.toString());
        }
    }

    @Override
    public void start() {
        // Both readiness flags are reset before setup; with no MV path mvReady is set at once,
        // since no surface will report ready.
        mvReady = false;
        accompanyReady = false;
        notifyState(PlayerState.prepare);
        setupPlayer();
        if (!TextUtils.isEmpty(getItem().getMvPath())) {
            setupMv();
        } else {
            mvReady = true;
        }
    }

    @Override
    public void setupPlayer() {
        audioEngine = createEngine();
        // LocalMusicEngine sends onComplete then onStart when playback starts, onPause on each
        // position notification, onRetry near the end and onError2 after a key change; these
        // become onPlayPrepared, the play state, onPlayProgress, onPlayFinished and
        // onPitchChanged.
        audioEngine.setListener(new AudioPlayerListener() {

            @Override
            public void onStart() {
                notifyState(PlayerState.play);
            }

            @Override
            public void onPause() {
                if (listener != null) {
                    listener.onPlayProgress();
                }
            }

            @Override
            public void onPcmData(short[] buffer, int pos) {

            }

            @Override
            public void onMessage(String extra, String message) {
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onPlayPrepared();
                }
            }

            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onPlayFinished();
                }
            }

            @Override
            public void onError() {
                notifyState(PlayerState.error);
            }

            @Override
            public void onError2() {
                if (listener != null) {
                    listener.onPitchChanged();
                }
            }

            @Override
            public void onSeekComplete() {
                if (listener != null) {
                    listener.onAccompanyVolumeChanged();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onPlayFinished();
                }
            }
        });
        // The accompany path goes to setSubtitle and the origin path to setSource.
        audioEngine.setSubtitle(getItem().downloadModel.accompanyPath);
        audioEngine.setSource(getItem().downloadModel.originPath);
        // Set before play(), which starts the playback thread.
        audioEngine.setAutoPlay(origin);
        audioEngine.play();
    }

    @Override
    protected void setupMv() {
        mvPlayer = createMvPlayer();
        Logger.trace("qzxdebug", "mvpatch " + getItem().downloadModel.mvPath);
        mvPlayer.setSource(getItem().downloadModel.mvPath);
        mvPlayer.setVideoSurface(new VideoSurface() {

            @Override
            public void show() {
                notifyState(PlayerState.play);
                com.ralnenix.logging.Logger.log("Karaoke", "KaraokePlayEngineTv------prepareVideo---onInfo---play",
                        new Object[0]);
            }

            @Override
            public void onSurfaceReady() {
                notifyState(PlayerState.play);
                mvReady = true;
                // The video starts only once its surface is ready, which also marks mvReady.
                mvPlayer.play();
                mvPlayer.seekTo(1000);
            }

            @Override
            public void onSurfaceLost() {

            }

            @Override
            public void hide() {
                if (listener != null) {
                    listener.onVideoHidden();
                }
            }

            @Override
            public void setSurfaceView(SurfaceView sfv) {
                if (listener != null) {
                    // Surface views go to the listener to add or remove; the engine keeps none.
                    listener.addSurfaceView(sfv);
                }
            }

            @Override
            public void unsetSurfaceView(SurfaceView sfv) {
                if (listener != null) {
                    listener.removeSurfaceView(sfv);
                }
            }
        });
        // prepare() comes last, after the source and surface callbacks are set.
        mvPlayer.prepare();
    }

}
