/*
 * Drives playback and camera recording for a square-dance video split into timed segments. The
 * player's getDuration value is read throughout as the current position in milliseconds, while
 * segment start and end times are in seconds, so the segment code multiplies or divides by 1000.
 * resumePlayer starts the camera recorder and remembers where recording began. stopRecording and
 * finishRecording measure the elapsed time, pause playback and release the recorder, and can open
 * the record-finished screen with those times. The recorder's view is shown in the container
 * supplied by ContainerProvider.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.player.CameraRecorder;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.interfaces.mv.MvViewCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.squaredance.CommunityUgcPlayView;
import com.ralnenix.karaoke.tv.recordover.RecordOverActivity;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class SquareDancePlayController {

    protected CommunityUgcPlayView player;
    private ContainerProvider container;
    private ArrayList<SquareDanceModel> songs;
    /**
     * Only stored and returned; no method in this class reads it to change its behaviour.
     */
    private boolean enabled = false;
    private Context context;
    private CameraRecorder recorder;
    /**
     * Index of the segment most recently sought to by seekToNextSegment or seekToPreviousSegment.
     */
    protected int currentIndex;

    public SquareDancePlayController(CommunityUgcPlayView player, ContainerProvider container, Context context) {
        this.player = player;
        this.container = container;
        this.context = context;

        recorder = new CameraRecorder(context);
        recorder.setCallback(new MvViewCallback()

        {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void attachView(View view) {
                ViewGroup parent = container.getContainer();
                if (parent != null && view != null) {

                    // A view that already has a parent is left alone, and the container is made
                    // visible only when the view is added. detachView reverses both steps.
                    if (view.getParent() == null) {
                        parent.setVisibility(View.VISIBLE);
                        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed() {
            }

            @Override
            public void detachView(View view) {
                ViewGroup parent = container.getContainer();
                parent.removeView(view);
                parent.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
            }
        });

    }

    /**
     * Builds a song model from the community item, with normal download type and status none, so
     * the record-finished screen can describe the item that was played.
     */
    private MvLibSongModel toSongModel(CommunityUgcModel model) {
        MvLibSongModel mvSongModel = new MvLibSongModel();
        mvSongModel.url = model.coverUrl;
        mvSongModel.setName(model.getName());
        mvSongModel.getCategory().name = model.danceTeacher;
        mvSongModel.setId(model.getId());
        mvSongModel.downloadModel.setDownloadType(DownloadEnums.DownloadType.download_type_normal);
        mvSongModel.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_none);
        mvSongModel.isLocalAccompany = false;
        return mvSongModel;
    }

    public void seekToNextSegment() {
        if (player.getPlayController() != null) {
            int currentTimeMs = player.getDuration();
            if (songs != null) {
                if (songs.size() > 0) {
                    for (int i = 0; i < songs.size(); i++) {
                        SquareDanceModel model = songs.get(i);
                        // Example with segments of 0–60, 60–120 and 120–180 seconds: at 65000 ms
                        // segment 1 matches, currentIndex becomes 2 and the player seeks to 120000
                        // ms. In the last segment the index is clamped, so it seeks back to that
                        // segment's own start. The loop does not stop after a match, so at 60000
                        // ms two segments match and the later seek wins.
                        if (currentTimeMs <= model.getEnd() * 1000 && currentTimeMs >= model.getStart() * 1000) {
                            currentIndex = i + 1;
                            if (currentIndex > songs.size() - 1) {
                                currentIndex = songs.size() - 1;
                            }
                            SquareDanceModel songModel = songs.get(currentIndex);
                            player.seekTo(songModel.getStart() * 1000);
                        }
                    }
                }
            }
            // A paused player also gets reset() after the seek, the same rule that seekBy and
            // seekToPreviousSegment follow.
            if (player.getState() == PlayerState.pause) {
                player.reset();
            }
        }
    }

    public void playSong(int id, String name) {
        try {
            // Playback is paused first, and an id of 0 or less stops there. Otherwise a new
            // community item with only its id and name set becomes the player's item and starts
            // playing. Any exception is printed and swallowed.
            pausePlayer();
            if (id > 0) {
                CommunityUgcModel model = new CommunityUgcModel();
                model.setId(id);
                model.setName(name);
                if (player.getState() == PlayerState.play) {
                    player.pause();
                }
                player.setItem(model);
                player.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekBy(int duration, boolean isForward) {
        if (player.getPlayController() != null) {
            int currentPosition = player.getDuration();
            // Forward seeks are not clamped at the end, while backward seeks stop at 0. For
            // example, seeking back 3000 ms from 2000 ms goes to 0.
            if (isForward) {
                player.seekTo(currentPosition + duration);
            } else {
                int targetTime = currentPosition - duration;
                if (targetTime <= 0) {
                    targetTime = 0;
                }
                player.seekTo(targetTime);
            }
            if (player.getState() == PlayerState.pause) {
                player.reset();
            }
        }

    }


    public void setSongs(ArrayList<SquareDanceModel> songs) {
        this.songs = songs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * currentIndex is set to the segment before the matched one and clamped at 0.
     */
    public void seekToPreviousSegment() {

        if (player.getPlayController() != null) {

            int currentTimeMs = player.getDuration();
            if (songs != null) {
                if (songs.size() > 0) {
                    for (int i = 0; i < songs.size(); i++) {
                        SquareDanceModel model = songs.get(i);
                        // Example with segments of 0–60 and 60–120 seconds: at 65000 ms it seeks
                        // to 0. Inside segment 0 it also seeks to 0, which restarts that segment.
                        if (currentTimeMs <= model.getEnd() * 1000 && currentTimeMs >= model.getStart() * 1000) {
                            currentIndex = i - 1;
                            if (currentIndex < 0) {
                                currentIndex = 0;
                            }
                            SquareDanceModel songModel = songs.get(currentIndex);
                            player.seekTo(songModel.getStart() * 1000);
                        }
                    }
                }
            }
            if (player.getState() == PlayerState.pause) {
                player.reset();
            }
        }
    }

    public void stopRecording(boolean openRecordOver) {
        // The elapsed time is taken before pausing, as the current player position minus
        // recordStartTime.
        recordTotalTime = getElapsedTime();
        if (player != null) {
            player.hideLoading();
            player.pause();
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        if (openRecordOver) {
            openRecordOver();
        }
    }

    public SquareDanceModel getCurrentSegment() {
        // Integer division drops the milliseconds, so 130500 ms is compared as 130 seconds. When
        // no segment contains the time, the last segment is returned; the result is null only for
        // a null or empty list.
        int currentTime = player.getDuration() / 1000;
        SquareDanceModel model;
        if (songs != null) {
            if (songs.size() > 0) {
                model = songs.get(0);
                for (int i = 0; i < songs.size(); i++) {
                    model = songs.get(i);
                    if (currentTime <= model.getEnd() && currentTime >= model.getStart()) {
                        return model;
                    }
                }
            } else {
                return null;
            }
            return model;
        } else {
            return null;
        }
    }

    public void finishRecording() {
        stopRecording(true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Player position in milliseconds when resumePlayer started the recorder. It is passed to the
     * record-finished screen together with recordTotalTime.
     */
    private int recordStartTime;

    private int recordTotalTime;

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }


    public boolean resumePlayer() {
        boolean result = false;
        PlayerState playstate = player.getState();
        // Recording starts only when the player is playing, buffering or paused and the storage
        // check with 250 passes. Each failure shows its own toast and returns false.
        if (playstate != PlayerState.play && playstate != PlayerState.buffering && playstate != PlayerState.pause) {
            ToastHelper.showResToast(context, R.string.onlinePlay_DataNotReady);
        } else if (!StorageUtils.hasEnoughSpace(250L)) {
            ToastHelper.showResToast(context, R.string.onlinePlay_StorageNoFreeSpace);
        } else {
            if (player != null) {
                player.showLoading();
            }
            if (recorder != null) {
                recorder.startRecording();
            }
            // The start position is read after the recorder starts. getElapsedTime subtracts it
            // from the current position.
            recordStartTime = player.getDuration();
            result = true;
        }
        return result;
    }

    public int getElapsedTime() {
        if (player != null) {
            return player.getDuration() - recordStartTime;
        } else {
            return 0;
        }
    }

    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
    }

    public boolean isRecorderActive() {
        return recorder != null ? recorder.isPrepared() : false;
    }

    public boolean isPlaying() {
        // Reports whether the player view is showing, not its play state.
        return player != null ? player.isShowing() : false;
    }

    public boolean startRecording() {
        boolean result = true;
        // With a camera present this only calls the recorder's pause() and returns true. Without
        // one it shows a toast and returns false.
        if (AppUtils.hasCamera()) {
            recorder.pause();
        } else {
            ToastHelper.showResToast(context, R.string.karaokePlayController_NoCameraFound);
            result = false;
        }
        return result;
    }

    protected void openRecordOver() {
        // The model marks the take as online with camera and chorus on, no score and content type
        // 1. Its song is built from the player's current item.
        RecordFinishModel model = new RecordFinishModel();
        model.setIsOnline(true);
        model.setSongModel(toSongModel(player.getItem()));
        model.setCameraBoolean(true);
        model.setChorusBoolean(true);
        model.setRecordStartTime(recordStartTime);
        model.setRecordTotalTime(recordTotalTime);
        model.setQingchangBoolean(false);
        model.setScoreAverage("");
        model.setTotalScore(0);
        model.setRecordContentType(1);
        RecordOverActivity.start(context, model);
    }
}
