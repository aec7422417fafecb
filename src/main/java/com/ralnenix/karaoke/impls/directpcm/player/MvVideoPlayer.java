/*
 * Plays a song's video URL with an Android MediaPlayer on a SurfaceView that the player creates
 * and hands to an EngineCallback for display. start() builds a new surface. When that surface is
 * created, a fresh MediaPlayer is set up on it and prepared asynchronously; once prepared, it
 * starts playing, enters the play state and begins a 100 ms progress tick. The song and the
 * playback state live in the StateHolder base, and each state change is reported to the callback.
 * MvControl methods at the end are routed to local methods with different names.
 */
package com.ralnenix.karaoke.impls.directpcm.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.logging.Logger;

public class MvVideoPlayer extends StateHolder<MvLibSongModel> implements MvControl {


    /**
     * Receives surfaces, lifecycle and progress events; setState reports nothing while it is null.
     */
    protected EngineCallback callback;
    /**
     * The surface currently handed to the callback; each start() replaces it, and completion and
     * pause() clear it.
     */
    private SurfaceView surfaceView;

    private boolean playing;

    /**
     * Recreated each time a surface is created; it is null after pause().
     */
    private MediaPlayer mediaPlayer;

    private Context context;

    private MvLibSongModel song;

    public MvVideoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void setEngineCallback(EngineCallback callback) {
        this.callback = callback;
    }

    public Object getData() {

        return getSong();
    }

    @Override
    public void setPitch(int i) {
        // Only notifies the callback; the value is not stored, and getPitch returns 0.
        if (callback != null) {
            callback.onPitchChanged();
        }
    }

    public void setAccompany(boolean b) {

    }

    public void setData(Object song) {
        // The cast means any object that is not an MvLibSongModel throws ClassCastException.
        setSong((MvLibSongModel) song);
    }

    @Override
    public void setVolume(int i) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
            }
        }
        // Only notifies the callback; the value is not applied to the MediaPlayer.
        if (callback != null) {
            callback.onVolumeChanged();
        }
    }

    @Override
    public void setMuted(boolean b) {

    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            // Position in milliseconds, as MediaPlayer.seekTo takes it; ignored when no player
            // exists.
            mediaPlayer.seekTo(i);
        }
    }

    /** The song is the player's item, which setSongModel also sets. */
    public MvLibSongModel getSong() {
        return getItem();
    }

    public void setSong(MvLibSongModel song) {
        setItem(song);
    }

    public void setTrack(int i) {
        // Only notifies the callback; the track number is not kept.
        if (callback != null) {
            callback.onTrackChanged();
        }
    }

    public void setChannel(int i) {
        // Only notifies the callback; the channel number is not kept.
        if (callback != null) {
            callback.onChannelChanged();
        }
    }

    @Override
    public void startRecord() {

    }

    public void pauseRecord() {

    }

    @Override
    public void stopRecord() {

    }

    public boolean isAccompany() {
        return false;
    }

    public void release() {

    }

    @Override
    public void start() {

        // Removes any earlier surface before making a new one, so at most one surface is attached;
        // this path needs callback to be set.
        if (surfaceView != null) {
            callback.removeSurface(surfaceView);
            surfaceView = null;
        }
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                if (engine != null) {
                    engine.onMediaPreparing();
                }

                // surfaceCreated can run again for the same view, so any previous player is
                // stopped and released before a new one is made.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                try {
                    String url = getSong().url;
                    // An empty URL reports an error and leaves the new player unprepared. If
                    // setDataSource throws, the exception is only printed and setup continues.
                    if (TextUtils.isEmpty(url)) {
                        callback.onError();
                        return;
                    }

                    mediaPlayer.setDataSource(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Playback starts as soon as preparation ends. The callback hears onPrepared and
                // then onStarted, and the progress tick begins.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (engine != null) {
                            engine.onMediaPrepared();
                        }
                        playing = true;
                        mediaPlayer.start();
                        setState(PlayerState.play);
                        handler.post(progressTicker);
                        if (callback != null) {
                            callback.onPrepared();
                            callback.onStarted();
                        }
                    }
                });
                // Returning false makes MediaPlayer go on to call the completion listener after an
                // error.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger.log("what............:" + what + "extra : " + extra);
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion stops the ticker and detaches the surface, but the
                        // MediaPlayer is released only by a later pause() or surface creation.
                        handler.removeCallbacks(progressTicker);
                        if (surfaceView != null) {
                            surfaceView.destroyDrawingCache();
                        }
                        if (callback != null) {
                            callback.removeSurface(surfaceView);
                            callback.onCompletion();
                        }
                        surfaceView = null;
                    }
                });

                try {
                    mediaPlayer.prepareAsync();
                    setState(PlayerState.prepare);

                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                    callback.onError();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });

        if (callback != null) {
            callback.addSurface(surfaceView);
        }
    }

    /**
     * Created on the constructing thread's looper; it handles no messages and only runs the
     * progress ticker.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onProgress();
            }

            // Reposts itself every 100 ms until completion or pause() removes it.
            handler.postDelayed(progressTicker, 100);
        }
    };

    @Override
    public void stop() {
        if (mediaPlayer != null) {

            // Pauses instead of stopping the player, so reset() can resume it with start().
            mediaPlayer.pause();

        }
        playing = false;
        setState(PlayerState.pause);

    }

    public void refresh() {

    }

    public long getStartTime() {
        return 0;
    }

    @Override
    public void reset() {
        // Resumes a paused player; does nothing once pause() has released it.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            setState(PlayerState.play);
        }
    }

    @Override
    public void pause() {
        // Full teardown: the player is stopped and released, the surface and ticker are removed,
        // and the state becomes stop. A later start() must build everything again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playing = false;
        }
        if (callback != null) {
            callback.removeSurface(surfaceView);
        }
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
        surfaceView = null;
        handler.removeCallbacks(progressTicker);

        if (isReady() && StorageUtils.hasMinFreeSpace()) {
            callback.onStopped();
        }
        setState(PlayerState.stop);
    }

    @Override
    public int getPosition() {
        if (mediaPlayer != null) {
            // Returns the media's total length in milliseconds, or 0 with no player.
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            // Returns the current playback position in milliseconds, or 0 with no player.
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getVolume() {
        return 0;
    }

    public int getPitch() {
        return 0;
    }

    public int getChannel() {
        return 0;
    }

    @Override
    public int getKeyLevel() {

        return 0;
    }

    @Override
    public boolean isReady() {

        return false;
    }

    public int getTrackCount() {
        return 0;
    }

    public boolean isCompleted() {
        return false;
    }


    @Override
    protected void setState(PlayerState state) {
        // Skips the update when no callback is set or the state is unchanged, so onStateChanged
        // fires only on real transitions, and states set before setEngineCallback are dropped.
        if ((this.callback == null) || (getState() == state)) {
            return;
        }
        super.setState(state);
        this.callback.onStateChanged();

    }

    // MvControl under the names this player uses for them.

    @Override
    public void stopPlayback() {
        stopRecord();
    }

    @Override
    public void playNext() {
        startRecord();
    }

    @Override
    public long getTimestamp() {
        // Returns 0 through getStartTime.
        return getStartTime();
    }

    @Override
    public void setLooping(boolean status) {
        setAccompany(status);
    }

    @Override
    public boolean isBuffering() {
        return isAccompany();
    }

    @Override
    public void seekTo2(int volume) {
        // Only triggers onChannelChanged through setChannel.
        setChannel(volume);
    }

    @Override
    public void setOffset(int offset) {
        // Only triggers onTrackChanged through setTrack.
        setTrack(offset);
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 through getVolume.
        return getVolume();
    }

    @Override
    public int getVideoHeight() {
        // Returns 0 through getPitch.
        return getPitch();
    }

    @Override
    public int getAudioTrack() {
        return getTrackCount();
    }

    @Override
    public int getSubtitleTrack() {
        return getChannel();
    }

    @Override
    public void toggleFullScreen() {
        refresh();
    }

    @Override
    public void showControls() {
        pauseRecord();
    }

    @Override
    public void hideControls() {
        release();
    }

    @Override
    public boolean isSeekable() {
        // Returns false through isCompleted.
        return isCompleted();
    }
}
