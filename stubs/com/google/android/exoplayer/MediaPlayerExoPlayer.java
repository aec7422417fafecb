// Stand-in for ExoPlayer r1 (a fork, not served by Maven): the player that ExoPlayer.Factory makes.
// It plays the media its renderers' sample source points at with android.media.MediaPlayer:
// the video renderer's surface becomes the MediaPlayer's surface, the audio renderer's volume its
// volume, and the audio renderer's tracks are the MediaPlayer's audio tracks. Events are posted to
// the looper of the thread that made the player.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerExoPlayer implements ExoPlayer {

    private final Handler eventHandler;
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final int rendererCount;
    private final int[] selectedTracks;

    private TrackRenderer[] renderers;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;
    private int audioRendererIndex = -1;
    private int videoRendererIndex = -1;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingSeekMs = -1;
    private int bufferedPercent;

    MediaPlayerExoPlayer(int rendererCount) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.eventHandler = new Handler(looper);
        this.rendererCount = rendererCount;
        this.selectedTracks = new int[rendererCount];
    }

    @Override
    public Looper getPlaybackLooper() {
        // Returns the looper that events are posted to, which belongs to the thread that built the
        // player; ExoPlayer's player returns the looper of a playback thread it starts itself.
        return eventHandler.getLooper();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releasePlayer();
        this.renderers = renderers;
        Uri uri = null;
        Context context = null;
        for (int i = 0; i < renderers.length; i++) {
            TrackRenderer renderer = renderers[i];
            if (renderer == null) {
                continue;
            }
            if (renderer instanceof MediaCodecVideoTrackRenderer && videoRenderer == null) {
                videoRenderer = (MediaCodecVideoTrackRenderer) renderer;
                videoRendererIndex = i;
            } else if (renderer instanceof MediaCodecAudioTrackRenderer && audioRenderer == null) {
                audioRenderer = (MediaCodecAudioTrackRenderer) renderer;
                audioRendererIndex = i;
            }
            SampleSource source = renderer.getSampleSource();
            if (uri == null && source != null && source.getUri() != null) {
                uri = source.getUri();
                if (source instanceof ExtractorSampleSource
                        && ((ExtractorSampleSource) source).getDataSource() instanceof DefaultUriDataSource) {
                    context = ((DefaultUriDataSource) ((ExtractorSampleSource) source).getDataSource()).getContext();
                }
            }
        }
        if (uri == null) {
            fail(new ExoPlaybackException("No media to play"));
            return;
        }
        mediaPlayer = new MediaPlayer();
        final MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (pendingSeekMs >= 0) {
                    mp.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                applyTrackSelection();
                setState(STATE_BUFFERING); // as the real player passes on its way to ready
                setState(STATE_READY);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    prepared = false;
                    fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
                final MediaCodecVideoTrackRenderer video = videoRenderer;
                if (video == null || video.getEventListener() == null) {
                    return;
                }
                Handler handler = video.eventHandler != null ? video.eventHandler : eventHandler;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rotation and pixel ratio are fixed at 0 and 1 here, since MediaPlayer
                        // reports only width and height; ExoPlayer's renderer passes the values it
                        // read from the stream.
                        video.getEventListener().onVideoSizeChanged(width, height, 0, 1f);
                    }
                });
            }
        });
        try {
            if (context != null) {
                player.setDataSource(context, uri);
            } else {
                player.setDataSource(uri.toString());
            }
            if (videoRenderer != null && videoRenderer.getSurface() != null) {
                player.setSurface(videoRenderer.getSurface());
            }
            if (audioRenderer != null) {
                player.setVolume(audioRenderer.getVolume(), audioRenderer.getVolume());
            }
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
        }
    }

    private List<Integer> audioTrackIndexes() {
        List<Integer> indexes = new ArrayList<Integer>();
        if (mediaPlayer == null || !prepared) {
            return indexes;
        }
        try {
            MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
            for (int i = 0; info != null && i < info.length; i++) {
                if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    indexes.add(i);
                }
            }
        } catch (RuntimeException e) {
            // No track information: the media counts as one audio track.
        }
        return indexes;
    }

    @Override
    public int getTrackCount(int rendererIndex) {
        if (renderers == null || rendererIndex < 0 || rendererIndex >= renderers.length
                || renderers[rendererIndex] == null) {
            return 0;
        }
        if (rendererIndex == audioRendererIndex) {
            return Math.max(1, audioTrackIndexes().size());
        }
        // Every renderer other than the audio one reports one track whatever the media holds,
        // where ExoPlayer reports the tracks the renderer found in the media.
        return 1;
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        if (rendererIndex < 0 || rendererIndex >= rendererCount) {
            return;
        }
        selectedTracks[rendererIndex] = trackIndex;
        applyTrackSelection();
    }

    @Override
    public int getSelectedTrack(int rendererIndex) {
        return rendererIndex >= 0 && rendererIndex < rendererCount ? selectedTracks[rendererIndex] : TRACK_DISABLED;
    }

    private void applyTrackSelection() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (audioRendererIndex >= 0) {
            int track = selectedTracks[audioRendererIndex];
            float volume = audioRenderer.getVolume();
            if (track == TRACK_DISABLED) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(volume, volume);
                List<Integer> audio = audioTrackIndexes();
                if (track < audio.size() && audio.size() > 1) {
                    mediaPlayer.selectTrack(audio.get(track));
                }
            }
        }
        if (videoRendererIndex >= 0) {
            boolean disabled = selectedTracks[videoRendererIndex] == TRACK_DISABLED;
            mediaPlayer.setSurface(disabled ? null : videoRenderer.getSurface());
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (mediaPlayer != null && prepared && state != STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            notifyState();
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlayWhenReadyCommitted() {
        // Always true here because MediaPlayer is told at once; ExoPlayer's player reports false
        // until its playback thread has taken the new value.
        return true;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Not started: nothing to stop.
            }
        }
        releasePlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        state = STATE_IDLE;
        listeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        renderers = null;
        videoRenderer = null;
        audioRenderer = null;
        videoRendererIndex = -1;
        audioRendererIndex = -1;
        bufferedPercent = 0;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Delivers on the caller's thread before returning, while ExoPlayer's player queues the
        // message for its playback thread and returns at once.
        deliver(target, messageType, message);
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Same as sendMessage here; ExoPlayer's player blocks the caller until its playback thread
        // has handled the message.
        deliver(target, messageType, message);
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            fail(e);
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        if (target == videoRenderer && messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            mediaPlayer.setSurface((Surface) message);
        } else if (target == audioRenderer && messageType == MediaCodecAudioTrackRenderer.MSG_SET_VOLUME) {
            float volume = (Float) message;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || !prepared) {
            return UNKNOWN_TIME;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? UNKNOWN_TIME : duration;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null || !prepared) {
            return pendingSeekMs >= 0 ? pendingSeekMs : 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        long duration = getDuration();
        if (duration == UNKNOWN_TIME) {
            return UNKNOWN_TIME;
        }
        return duration * getBufferedPercentage() / 100;
    }

    @Override
    public int getBufferedPercentage() {
        if (mediaPlayer == null || !prepared) {
            return 0;
        }
        // Local files report no buffering updates: they are fully available.
        return bufferedPercent > 0 ? bufferedPercent : 100;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        final boolean play = playWhenReady;
        final int current = state;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(play, current);
                }
            }
        });
    }

    private void fail(final ExoPlaybackException error) {
        state = STATE_IDLE;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
                }
            }
        });
    }
}
