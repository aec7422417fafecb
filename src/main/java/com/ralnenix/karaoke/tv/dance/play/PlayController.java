/*
 * Drives playback of a song list for a TV dance screen. It takes the list and start index from the
 * view, gets a play URL from a remote service when the song has none, and starts one of two
 * engines that the view creates. The shared EngineCallback then handles progress, completion,
 * errors and recording. Those callbacks drive section looping, the next-song reminder, moving to
 * another song and the record-finish hand-off. The view must be set with setCallback before
 * start(), because start() reads the list, index and engines from it. Most methods also assume
 * start() has already set currentSong and currentEngine.
 */
package com.ralnenix.karaoke.tv.dance.play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.exoplayer.engine.KaraokeExoPlayerEngine;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlayerEngine;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.impls.model.SquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.device.storage.MessageListener;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.model.PitchScore;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.community.SquareDancePlay;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ShowType;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.MicLogParamas;
import com.talbezo.karaoke.business.login.impls.MicLogRespons;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.ugc.impls.SendPlayLogParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own buffer listener on both engines and as a listener on ExternalStorageManager, so
 * buffering and storage-removal events arrive here as well as through playerListener.
 */
public class PlayController implements PlaybackEngine, MessageListener, DancePlayContract {
    Context context;
    DancePlayContract.PlayerCallback view;

    /**
     * Checked in the callbacks: 1 loops the current section in onProgress, 2 replays the same song
     * on completion, 3 picks a random song, and any other value advances to the next song.
     */
    private int playMode;
    /**
     * Value 2 takes the MV library URL path in requestPlayUrl and sets a background image in
     * startPlay; every other value takes the square-dance path, which can return sections.
     */
    private int songType;
    /**
     * Replaced by each successful URL reply; its list holds the sections that onProgress,
     * nextSection and previousSection use, so it stays null until the first reply.
     */
    private ISquareDancePlayModel playModel;

    ArrayList<MvLibSongModel> songList;
    public MvLibSongModel currentSong;
    IRecordFinishModel recordFinishModel;
    /**
     * 本地播放器引擎
     */
    MvControl localEngine;
    /**
     * 网络播放器引擎
     */
    MvControl streamEngine;
    /**
     * 当前正在使用的播放器引擎
     */
    MvControl currentEngine;
    CommunityApi playUrlRequester;
    /**
     * Written from the engine's camera state and set when the camera opens; this class writes it
     * but does not read it.
     */
    boolean recording;
    /**
     * Set true only in startPlay and cleared by stop, error, release, replay and song changes.
     * While true, a finished recording opens the record-finish screen, and moveToPrevious only
     * stops the engine instead of changing song.
     */
    boolean resumeOnReturn;
    /**
     * True from startPlay until the next buffering end, so each started song sends one play log
     * timed from its first buffering start.
     */
    boolean playLogPending = true;
    /**
     * True while a play-URL request is outstanding; moveToNext and moveToPrevious return early
     * while it is set so the reply is not applied to a different song.
     */
    boolean urlPending = false;
    /**
     * Lets the next-song title show once per song; startPlay re-arms it.
     */
    boolean reminderPending = true;
    public boolean recordFinished = false;
    /**
     * Armed while the position is at least five seconds before the section end, so the loop-back
     * seek fires once per pass and not on every tick in the last second.
     */
    boolean sectionEndReached = false;
    /**
     * 播放恢复后开始录制
     */
    private boolean pendingResume = false;

    private boolean firstPlay = false;
    private long playStartTime = 0;
    private long playEndTime = 0;
    /**
     * Set by resumePlay and cleared by onProgress once recording starts. The volatile modifier
     * makes a write from another thread visible on the next progress tick.
     */
    private volatile boolean resumeRequested = false;

    /**
     * Skips the list-position update on the very first startPlay and applies it to every later
     * song.
     */
    private boolean firstStart = true;

    /**
     * Counts songs skipped for having no source; it resets only when it reaches five, which then
     * exits play.
     */
    int missingSourceCount = 0;
    /**
     * Stops onProgress from retrying recording and repeating the low-space message after one
     * failure; startPlay clears it for each song.
     */
    boolean storageErrorShown = false;
    /**
     * Index into songList for currentSong; moveToNext and moveToPrevious wrap it at both ends.
     */
    public int songIndex;
    /**
     * Number of one-second handler rounds seen since buffering started; see handler.
     */
    int retryCount;
    /**
     * Registered with TvConfigManager in start() and cleared in release(); a login limit opens the
     * login dialog and a binding limit is ignored.
     */
    private TvConfigManager.LimitListener engineListener = new TvConfigManager.LimitListener() {
        @Override
        public void onLoginLimited() {
            showLogin();
        }

        @Override
        public void onBindingLimited() {
        }
    };


    /**
     * Called when external storage at the given path is removed; leaves play only if the current
     * song's file lives on that storage.
     */
    @Override
    public void onExternalPullout(final String path) {
        Logger.log("onExternalPullout.....................");
        MvLibSongModel model = currentEngine.getSongModel();
        // Falls back to the MV path when there is no accompany path and stores it, so the
        // containment check below has a path to test; with neither path the removal is ignored.
        if (model.downloadModel.accompanyPath == null) {
            if (model.getMvPath() == null) {
                return;
            }
            model.downloadModel.accompanyPath = model.getMvPath();
            Logger.log("model.getAccompanyPath() == null....................");
        }

        Logger.log("model.getAccompanyPath() != null....................");
        // A plain substring test: a song whose path starts with the removed mount path matches.
        if (currentEngine.getSongModel().downloadModel.accompanyPath.contains(path)) {
            if (currentEngine.getState() == PlayerState.play) {
                resumeOnReturn = false;
                if (currentEngine != null) {
                    currentEngine.stop();
                }
            }

            view.exitPlay();
            Logger.log(" listener.onExitPlay()....................");
        }
    }

    /**
     * Shared by both engines, so every callback reads currentEngine rather than the engine that
     * raised the event.
     */
    EngineCallback playerListener = new EngineCallback() {

        @Override
        public void onRecordPaused() {

        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onVideoViewCreated(View view) {
            if (PlayController.this.view != null) {
                PlayController.this.view.addVideoView(view);
            }
        }

        // Sends the play URL, the buffering time in ms measured by
        // onBufferingStart/onBufferingEnd, and the song id; the response is ignored either way.
        @Override
        public void onPlayLog(String url, int costTime) {
            // the video's length, which the players return from getPosition
            UgcBusiness.getInstance().sendPlayLog(new SendPlayLogParams(url, costTime, currentEngine.getPosition(), currentEngine.getSongModel().getId(), 1), new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons response) {

                }

                @Override
                public void onFailure(String code, String serviceMessage) {

                }
            });
        }

        @Override
        public void onRecordStarted() {
            // Recording counts only when the camera is open; the view is then told that recording
            // started.
            recording = currentEngine.isCameraOpen();
            view.showMessage(context.getResources().getString(R.string.onlinePlay_StartRecord));
            if (view != null) {
                view.onRecordStarted();
            }
        }

        @Override
        public void onRecordFinished() {
            // The record-finish screen opens only while the song is still meant to continue;
            // stop(false), errors and song changes clear that flag first, so a recording ended by
            // them does not open it.
            if (resumeOnReturn) {
                openRecordFinish();
            }

            if (view != null) {
                view.onRecordFinished();
            }
        }

        @Override
        public void onRecordError() {
            view.onRecordError();
        }

        @Override
        public void onCameraOpened() {
            recording = true;
            if (view != null) {
                view.onCameraOpened();
            }
        }

        @Override
        public void onStateChanged() {
            // Forwards the engine's state as it is now, not any value the event carried.
            PlayerState playerState = currentEngine.getState();
            view.onStateChanged(playerState);
        }

        @Override
        public void onMicError(String errorCode, String mes) {
            // Reports the microphone's serial number from the native PCM proxy; the result is
            // ignored.
            BusinessModuleFactory.getInstance().getLoginModule().sendMicLog(new MicLogParamas(0, KaraokeDirectPcmProxy.getInstance().getProxy().getMicSerialnum(), ""), new ResultCallback<MicLogRespons>() {
                @Override
                public void onSuccess(MicLogRespons response) {

                }

                @Override
                public void onFailure(String code, String serviceMessage) {

                }
            });
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onError() {
            // Clearing resumeOnReturn first keeps the stop from opening the record-finish screen;
            // the camera is then closed and the view shows the error.
            resumeOnReturn = false;
            if (currentEngine != null) {
                currentEngine.stop();
                if (currentEngine.isCameraOpen()) {
                    currentEngine.closeCamera();
                }
            }

            if (view != null) {
                view.onPlayError();
            }
        }

        @Override
        public void onProgress() {
            //获取当前播放的时间
            int time = currentEngine.getCurrentPosition();
            view.setProgress(time);
            // Starts recording once playback is actually in the play state after resumePlay,
            // replay or replayWithRecord asked for it.
            if ((resumeRequested || pendingResume) && currentEngine.getState() == PlayerState.play) {
                // Already recording means the request is met; this tick ends here and also turns
                // off the next-song reminder for this song.
                if (currentEngine.isRecording()) {
                    reminderPending = false;
                    return;
                }
                // The replay request is used up here even if recording cannot start below;
                // resumeRequested stays set until recording really starts.
                if (pendingResume) {
                    pendingResume = false;
                }

                // After one low-space message, later ticks neither retry nor repeat it until
                // startPlay clears the flag.
                if (storageErrorShown) {
                    return;
                }
                // 250 is the amount StorageUtils must report free before recording is attempted,
                // here and in toggleRecord.
                if (!StorageUtils.hasEnoughSpace(250L)) {
                    storageErrorShown = true;
                    view.showMessage(context.getResources().getString(R.string.onlinePlay_StorageNoFreeSpace));
                    return;
                }

                //开始录制
                currentEngine.startRecord();
                resumeRequested = false;
            }


            // Section loop example: for a section from 30 to 60 s, any tick at or before 55000 ms
            // arms the flag. The first tick at or after 59000 ms seeks back to 30000 ms and
            // disarms it.
            if (playMode == 1) {
                SquareDanceModel squareDanceModel = getCurrentSection();
                if (squareDanceModel != null) {
                    // getCurrentSection returns null when there are fewer than two sections, so
                    // single-section songs play through.
                    if (time <= (squareDanceModel.getEnd() - 5) * 1000) {
                        sectionEndReached = true;
                    }

                    if (time >= (squareDanceModel.getEnd() - 1) * 1000) {
                        if (sectionEndReached == true) {
                            seekTo(squareDanceModel.getStart() * 1000, false, true);
                            sectionEndReached = false;
                        }
                        // While inside the last second of a looped section, the tick returns
                        // early, which also skips the reminder below.
                        return;
                    }
                }

            }
            //离歌曲结束不到10秒时,提示下一首歌曲的名称
            if (((currentEngine.getPosition() - time) / 1000) < 10 && reminderPending) {
                //只允许提示一次
                reminderPending = false;
                // getPosition gives the length, so remaining time is length minus position, in
                // whole seconds after integer division. For example, 200000 - 190500 = 9500 gives
                // 9, which is under 10. The next index wraps to 0 after the last song.
                int nextIndex = (songIndex + 1) < songList.size() ? songIndex + 1 : 0;
                if (playMode != 2) {
                    if (nextIndex < songList.size() && nextIndex >= 0)
                        view.showTitle(context.getString(R.string.dance_general_will_play) + songList.get(nextIndex).getName());
                }
            }
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onVideoViewDestroyed(View view) {
            if (PlayController.this.view != null) {
                PlayController.this.view.removeVideoView(view);
            }
        }

        @Override
        public void onCameraViewCreated(View view) {
            PlayController.this.view.addCameraView(view);
        }

        @Override
        public void onCompletion() {
            // Mode 2 stops and plays currentSong again, since the index is left unchanged.
            if (playMode == 2) {
                if (currentEngine != null) {
                    currentEngine.stop();
                }
                play();

            } else {
                // A finished song that was being recorded goes to the record-finish screen instead
                // of to another song.
                if (isRecording()) {
                    openRecordFinish();
                    return;
                }
                // Mode 3 jumps to a random index, which may be the same song.
                if (playMode == 3) {
                    if (currentEngine != null) {
                        currentEngine.stop();
                    }
                    playRandom();
                } else {
                    /*播放下一首*/
                    moveToNext();
                    play();
                }
            }
        }

        @Override
        public void onCameraViewDestroyed(View view) {
            PlayController.this.view.removeCameraView(view);
        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onPitchScore(PitchScore pitchScore) {

        }

        // The length from getPosition is shown, saved on the song, and the song is then added to
        // the sung-songs table as a video entry.
        @Override
        public void onPrepared() {
            //获取视频的时长 (the players return it from getPosition)
            int time = currentEngine.getPosition();
            view.setDuration(time);
            //在接收到了该回调之后,保存视频的时长.---> 入库
            currentSong.duration = time;
            //入库的过程
            SingedSongDao singedSongDao = SingedSongDao.createOriginalTable();
            singedSongDao.addSingedMusic(currentSong, ShowType.SHOW_TYPE_VIDEO.getValue());
        }
    };


    /**
     * Passed to the record-finish model; checkOnlinePlay sets it true.
     */
    boolean online = true;

    /**
     * Runs on the main looper. onBufferingStart sends 272 and onBufferingEnd sends 288; any
     * message other than 288 counts a retry and reposts 272 one second later. After five rounds
     * (about five seconds without 288) it shows loading and clears the queue. A 288 resets the
     * count and removes pending messages, which stops the loop.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 288) {
                if (retryCount < 5) {
                    retryCount++;
                    handler.sendEmptyMessageDelayed(272, 1000L);
                } else if (retryCount >= 5) {
                    //缓冲超过5秒
                    view.showLoading(true);
                    retryCount = 0;
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                retryCount = 0;
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    public PlayController(Context context) {
        this.context = context;
    }

    /**
     * Throws from nextInt if songList is empty.
     */
    private void playRandom() {
        Random random = new Random();
        int index = random.nextInt(songList.size());
        playAt(index);
    }

    /**
     * Returns a section only when there are at least two; otherwise it returns null, so looping
     * and the section lookup in onProgress are skipped.
     */
    private SquareDanceModel getCurrentSection() {
        SquareDanceModel squareDanceModel = null;
        if (playModel != null) {
            ArrayList<SquareDanceModel> models = playModel.getList();
            if (models != null && models.size() > 1) {

                int index = getCurrentSectionIndex();
                Logger.log("curSectionIndex:" + index);
                if (index <= models.size() - 1)
                    squareDanceModel = models.get(index);
            }
        }
        return squareDanceModel;
    }

    /**
     * Returns the first section whose start..end (seconds, both ends inclusive) contains the
     * position, or 0 if none does. For example, with sections 0-30 and 30-60, 30000 ms matches
     * index 0.
     */
    private int getCurrentSectionIndex() {
        int index = 0;
        ArrayList<SquareDanceModel> models = playModel.getList();
        int curTime = currentEngine.getCurrentPosition();

        for (int i = 0; i < models.size(); i++) {
            SquareDanceModel squareDanceModel = models.get(i);
            if (curTime >= squareDanceModel.getStart() * 1000 && curTime <= squareDanceModel.getEnd() * 1000) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 播放前条件判断并开始本地播放
     */
    private void checkLocalPlay() {
        // Only reached through playLocal.
        if (currentSong == null) {
            view.showMessage(context.getString(R.string.play_error));
            return;
        }
        // A song not fully downloaded is played from the stream engine, fetching a URL first if it
        // has none.
        DownloadEnums.DownloadStatus status = currentSong.downloadModel.getDownloadStatus();
        if (status != DownloadEnums.DownloadStatus.download_status_done) {
            currentEngine = streamEngine;
            if (TextUtils.isEmpty(currentSong.url)) {
                /*歌曲未下载，在线获取地址播放*/
                urlPending = true;
                requestPlayUrl();
            } else {
                //播放歌曲
                play();
            }
            return;
        }

        //该歌曲下载到U盘，但U盘被拔出
        if (currentSong.downloadModel.getStorageType() == DownloadEnums.StorageType.storage_external && !StorageUtils.hasExternalStorage()) {
            view.onStorageRemoved();
            return;
        }
        if (currentSong.downloadModel.mvPath == null || currentSong.downloadModel.mvPath.isEmpty()) {
            view.showMessage(context.getString(R.string.karaoke_no_source));
            return;
        }

        // The Exo stream engine's surface view is removed before switching, so two surfaces are
        // not both attached.
        if (currentEngine == streamEngine && currentEngine instanceof KaraokeExoPlayerEngine) {
            KaraokeExoPlayerEngine exoPlayerEngine = (KaraokeExoPlayerEngine) currentEngine;
            exoPlayerEngine.removeSurfaceView();
        }
        currentEngine = localEngine;
        play();
    }

    /**
     * 播放前条件判断并开始网络播放
     */
    private void checkOnlinePlay() {
        // With a null song and no view, nothing here stops the dereference of currentSong below.
        if (currentSong == null && view != null) {
            view.showMessage(context.getString(R.string.play_error));
            view.exitPlay();
            return;
        }
        online = true;
        // Always selects the stream engine, whatever engine was current before.
        currentEngine = streamEngine;
        // An empty URL (start() clears it) means a request; the reply stores the URL and calls
        // back here, which then takes startPlay.
        if (TextUtils.isEmpty(currentSong.url)) {
            /*没有播放地址，在线获取地址播放*/
            urlPending = true;
            Logger.log("startPlay.........startConnectNew() .........");
            requestPlayUrl();
        } else {
            //网络地址已存在,播放网络歌曲,
            Logger.log("startPlay.........startPlay() .........");
            startPlay();
        }
    }

    /**
     * 弹出登录
     */
    private void showLogin() {
        // The last argument picks the login style from AppConfig; both outcomes are ignored here.
        LoginManager.getInstance().loginForResult(context, new LoginCallback() {
            @Override
            public void onSuccess() {
                //do nothing
            }

            @Override
            public void onFailure() {

            }
        }, AppConfig.useAlternateLogin ? 1 : 0);
    }

    //检查是否有摄像头
    public static boolean hasCamera() {
        // Checks the device nodes /dev/video0 to /dev/video9 and reports true on the first that
        // exists.
        String videoPortFormat = "/dev/video";
        for (int i = 0; i < 10; ++i) {
            String videoPort = videoPortFormat + i;
            File file = new File(videoPort);
            if (file == null || !file.exists()) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks recording to start on the first play tick after the replay.
     */
    public void replayWithRecord() {
        pendingResume = true;
        replay();
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    /**
     * Clamps the target to between 500 ms and one second before the end. For example, with a
     * length of 240000 a target of 239500 becomes 239000 and a target of 0 becomes 500. A paused
     * engine is resumed after the seek.
     */
    public void seekTo(int time, boolean user, boolean force) {
        if (currentEngine != null) {
            // the length, which the players return from getPosition
            if (time >= currentEngine.getPosition() - 1000) {
                time = currentEngine.getPosition() - 1000;
            }
            if (time <= 0) {
                time = 500;
            }
            currentEngine.seekTo(time);
            if (currentEngine.getState() == PlayerState.pause) {
                currentEngine.resume();
            }
        }
    }

    public void setCallback(DancePlayContract.PlayerCallback callback) {
        this.view = callback;
    }

    /**
     * The argument decides whether a recording ended by this stop opens the record-finish screen.
     */
    public void stop(boolean resumeOnReturn) {
        this.resumeOnReturn = resumeOnReturn;
        if (currentEngine != null) {
            currentEngine.isRecording();
            currentEngine.stop();
        }
    }

    /** Loading the screen starts playing its list. */
    @Override
    public void load() {
        start();
    }

    /**
     * The order matters: the list and index come from the view, engines must exist before play()
     * uses currentEngine, and the cleared URL makes the first song fetch a fresh one.
     */
    @Override
    public void start() {
        songList = view.getSongList();
        songIndex = view.getCurrentIndex();
        currentSong = songList.get(songIndex);
        // Registers for storage events so onExternalPullout can end play; release() removes it.
        ExternalStorageManager.getInstance().addListener(this);
        //初始化并注册播放器监听器
        initEngines();
        //将网络地址置为空
        currentSong.url = "";
        //注册配置监听器
        TvConfigManager.getInstance().setLimitListener(engineListener);
        play();
    }

    /**
     * Sets the index one below the target so moveToNext's increment lands on it. That increment
     * happens only when an engine exists; the song then plays.
     */
    public void playAt(int index) {
        songIndex = index - 1;
        resumeOnReturn = false;
        moveToNext();
        play();
    }

    public void showSurface(boolean show) {
        if (currentEngine instanceof PlayerEngine) {
            ((PlayerEngine) currentEngine).setSurfaceVisible(show);
        }
    }

    public MvControl getCurrentEngine() {
        return this.currentEngine;
    }

    public void setPlayMode(int palyMode) {
        this.playMode = palyMode;
    }

    /**
     * Chorus is switched off and the engine stopped before the camera closes; clearing
     * resumeOnReturn first keeps the stop from opening the record-finish screen. Both listeners
     * added in start() are then removed.
     */
    public void release() {
        resumeOnReturn = false;
        if (currentEngine != null) {
            currentEngine.setChorus(false);

            currentEngine.stop();

            if (currentEngine.isCameraOpen()) {
                currentEngine.closeCamera();
            }
        }
        TvConfigManager.getInstance().clearLimitListener();
        ExternalStorageManager.getInstance().removeListener(this);
    }

    /**
     * 初始化并注册播放器监听器
     */
    protected void initEngines() {
        // Engines are created once and reused across calls; the listeners are set again each time
        // on both.
        if (localEngine == null) {
            localEngine = view.createEngine();
        }

        localEngine.setPlayerListener(playerListener);
        localEngine.setBufferListener(this);

        if (streamEngine == null) {
            streamEngine = view.createEngine();
        }

        streamEngine.setBufferListener(this);
        streamEngine.setPlayerListener(playerListener);
        // Online play is the default until the pay check picks the engine.
        if (currentEngine == null) {
            currentEngine = streamEngine;
        }
    }

    /**
     * On the last section it moves to the next song. Otherwise it seeks 1000 ms past the next
     * section's start, so getCurrentSectionIndex does not match the previous section when its end
     * equals that start.
     */
    public void nextSection() {
        if (playModel != null) {
            ArrayList<SquareDanceModel> models = playModel.getList();
            if (models != null && models.size() >= 1) {
                int index = getCurrentSectionIndex();
                if (index >= models.size() - 1) {
                    moveToNext();
                    play();
                } else {
                    SquareDanceModel n = models.get(index + 1);
                    // Example: a next section starting at 60 s gives a seek to 61000 ms, which
                    // seekTo may still clamp near the end of the song.
                    seekTo(n.getStart() * 1000 + 1000, true, true);
                }
            }
        }
    }

    /**
     * On the first section it moves to the previous song; otherwise it seeks to the exact start of
     * the previous section.
     */
    public void previousSection() {
        if (playModel != null) {
            ArrayList<SquareDanceModel> models = playModel.getList();
            if (models != null && models.size() >= 1) {
                int index = getCurrentSectionIndex();
                if (index <= 0) {
                    moveToPrevious();
                    play();
                } else {
                    SquareDanceModel n = models.get(index - 1);
                    seekTo(n.getStart() * 1000, false, true);
                }
            }
        }
    }

    /**
     * Only changes currentSong and the index; callers call play() themselves when the new song
     * should start.
     */
    public void moveToNext() {
        if (urlPending) {
            return;
        }

        if (view != null) {
            view.setProgress(0);
            view.setDuration(0);
        }
        // Since resumeOnReturn is cleared here, the branch below always stops the engine, advances
        // and wraps.
        resumeOnReturn = false;
        if (currentEngine != null && currentEngine.isRecording() && resumeOnReturn) {
            currentEngine.stop();
        } else {
            if (currentEngine != null) {
                currentEngine.stop();
                // The index advances only when an engine exists.
                songIndex++;
            }
            // Wraps past the last song back to the first.
            if (songIndex >= songList.size()) {
                songIndex = 0;
            }
            currentSong = songList.get(songIndex);
        }
    }

    protected void moveToPrevious() {
        if (urlPending) {
            return;
        }

        if (view != null) {
            view.setProgress(0);
            view.setDuration(0);
        }
        // While a recording should continue, it only stops the engine and keeps the same song;
        // otherwise it steps back and wraps to the last song.
        if (currentEngine != null && currentEngine.isRecording() && resumeOnReturn) {
            currentEngine.stop();
        } else {
            if (currentEngine != null) {
                currentEngine.stop();
                songIndex--;
            }
            if (songIndex < 0) {
                songIndex = songList.size() - 1;
            }
            currentSong = songList.get(songIndex);
        }
    }

    public void toggleCameraAndReplay() {
        toggleCamera();
        replayWithRecord();
    }

    /**
     * Songs with a nonzero online fee need a VIP login, or the login dialog opens instead.
     */
    public void play() {
        /*判断VIP歌曲是否可以播放*/
        if (currentSong.getOnlineFee() != 0 && !KaraokeSdk.getInstance().getUserModule().getLoginModule().isVip()) {
            showLogin();
            return;
        }

        // A song that is not fully downloaded first goes through a payment check; both paid and
        // failed outcomes continue to checkOnlinePlay, and a cancel stops here.
        DownloadEnums.DownloadStatus status = currentSong.downloadModel.getDownloadStatus();
        if (status != DownloadEnums.DownloadStatus.download_status_done) {
            PaymentHelper paymentHelper = new PaymentHelper(context, currentSong.getId(),
                    PaymentHelper.PlaySource.ONLINE_SOURCE,
                    PaymentHelper.MediaType.VIDEO_TYPE,
                    0, 0);
            paymentHelper.setShowTip(true);
            paymentHelper.check();
            paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    checkOnlinePlay();
                }

                @Override
                public void onPayFailed() {
                    checkOnlinePlay();
                }

                @Override
                public void onPayCancelled() {
                }
            });
            return;
        }
        // Downloaded songs also take checkOnlinePlay, so this path always uses the stream engine.
        checkOnlinePlay();
    }

    /**
     * Runs with currentSong.url already set or the song downloaded; it rejects missing sources,
     * updates the view, resets the per-song flags and starts the engine.
     */
    public void startPlay() {



        if (view != null) {
            // The section buttons are shown here for more than one section, as in the URL reply.
            if (playModel.getList() != null && playModel.getList().size() > 1) {
                view.setSectionButtonsVisible(true);
            } else {
                view.setSectionButtonsVisible(false);
            }
        }

        // When the config manager handles an unbound or logged-out device, playback does not
        // start.
        if (TvConfigManager.getInstance().handleUnbindAndUnLogin(false)) {
            Logger.log("startPlay.........TVConfigServerControlManager .........");
            return;
        }

        // songType 2 uses originPath, which requestPlayUrl fills with the reply's background
        // image.
        if (songType == 2 && view != null) {
            view.setBackgroundImage(currentSong.downloadModel.originPath);
        }

        reminderPending = true;
        /*播放时遇见无资源进行下一首循环*/
        if (currentSong.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done && TextUtils.isEmpty(currentSong.url)) {
            ToastHelper.showAppMessage(context, context.getString(R.string.karaoke_no_source));
            // A song with no source is skipped with moveToNext, which does not start the next
            // song. On the fifth miss the counter resets and play exits, unless the host activity
            // is already finishing.
            missingSourceCount++;
            if (view != null && view.getHostContext() != null && view.getHostContext() instanceof Activity && ((Activity) view.getHostContext()).isFinishing()) {
                //do nothing
            } else {
                if (missingSourceCount >= 5) {
                    missingSourceCount = 0;
                    if (view != null) {
                        view.exitPlay();
                    }
                } else {
                    moveToNext();
                }
            }
            return;
        }
        if (view != null) {
            // The list position follows each new song except the first one started.
            if (!firstStart) {
                view.updateListPosition(songIndex);
            }
            firstStart = false;
        }

        view.setPlayingIndex(songIndex);
        recording = currentEngine.isCameraOpen();

        if (songList == null || songList.size() == 0) {
            return;
        }

        // Per-song flags reset: a new play log, a new chance at the low-space message, and
        // finished recordings opening the record-finish screen.
        playLogPending = true;
        storageErrorShown = false;
        resumeOnReturn = true;
        currentEngine.setSongModel(currentSong);

        Logger.log("songType:" + songType);

        currentEngine.startPlay();

        Logger.log("startPlay.........currentPlayEngine.startPlay .........");

        /*设置声音*/
        currentEngine.setMicVolume(100);
        currentEngine.setMusicVolume(100);

        currentEngine.setChorus(currentEngine.isChorus());

        if (view != null) {
            view.onStateChanged(PlayerState.play);
        }

        view.showTitle(currentSong.getName());
    }


    /**
     * 进入录音编辑界面
     */
    protected void openRecordFinish() {
        // Builds the record-finish model from the engine's song, chorus flag, record start time
        // and getVideoWidth() value, with the camera flag always true, and hands it to the view.
        recordFinished = true;
        recordFinishModel = new RecordFinishModel();
        recordFinishModel.setIsOnline(online);
        recordFinishModel.setSongModel(currentEngine.getSongModel());
        recordFinishModel.setCameraBoolean(true);
        recordFinishModel.setChorusBoolean(currentEngine.isChorus());


        recordFinishModel.setRecordStartTime(currentEngine.getRecordStartTime());
        int totalTime = currentEngine.getVideoWidth();
        recordFinishModel.setRecordTotalTime(totalTime);
        recordFinishModel.setQingchangBoolean(false);
        if (view != null) {
            view.onRecordFinish(recordFinishModel);
        }
    }


    /**
     * Only one request runs at a time: the requester is created once and any earlier request is
     * cancelled before a new one.
     */
    public void requestPlayUrl() {
        if (playUrlRequester == null) {
            playUrlRequester = BusinessModuleFactory.getInstance().createChartModule();
        } else {
            playUrlRequester.cancel();
        }

        com.ralnenix.logging.Logger.d("player", "startConnectNew--------songType=" + songType);

        // The square-dance path passes the song id as the request tag, and the reply handlers run
        // on the main thread through MainThreadPoster.
        if (songType != 2) {
            playUrlRequester.getSquareDancePlayUrl(currentSong.getId(), new TypedCallback<SquareDancePlay>() {

                @Override
                public void onError(Object tag) {
                    view.showLoading(false);
                }

                @Override
                public void onTypedResult(final SquareDancePlay play, final Object tag) {
                    if (view == null) {
                        return;
                    }
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            urlPending = false;
                            if (play.getResult() == 0) {
                                String message = play.getMessage();
                                if (view != null) {
                                    view.showMessage(message);
                                }
                            } else if (play.getResult() == 1) {
                                // A reply for a song other than currentSong is dropped, so a slow
                                // reply cannot replace the URL after the song changed.
                                if (((Integer) tag).intValue() == currentSong.getId()) {
                                    //如果是广场舞。判断是否有多段的数据
                                    playModel = play.getData();

                                    if (playModel.getList() != null) {
                                        com.ralnenix.logging.Logger.d("player", "curPlayUrlModel.getList().size();=======" + playModel.getList().size());
                                        if (playModel.getList().size() > 1) {
                                            view.setSectionButtonsVisible(true);
                                        } else {
                                            view.setSectionButtonsVisible(false);
                                        }
                                    }

                                    // With the URL stored, checkOnlinePlay goes straight to
                                    // startPlay.
                                    currentSong.url = playModel.getUrl();
                                    checkOnlinePlay();

                                    if (((SquareDancePlayModel) play.getData()).cpModel != null) {
                                        view.showLogo(((SquareDancePlayModel) play.getData()).cpModel.logo);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final ErrorResult errorResult, final Object tag) {
                    urlPending = false;
                    if (view == null) {
                        return;
                    }
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showMessage(errorResult.getMessage());
                            if (songList.size() > 1) {
                                moveToNext();
                            }
                        }
                    });
                }
            }, currentSong.getId());
        } else if (songType == 2) {
            view.showLoading(false);
            // Captured before the request so the reply can be matched against whatever currentSong
            // is when it arrives.
            final int requestedId = currentSong.getId();
            MvLibBusinessImpl.getInstance().getPlayUrl(new GetPlayUrlParams(currentSong.getId(), "", 1, 3), new ResultCallback<GetPlayUrlResponse>() {
                @Override
                public void onSuccess(GetPlayUrlResponse response) {
                    view.hideLoading();
                    urlPending = false;
                    if (response.result == 0) {
                        String message = response.getText();
                        if (view != null) {
                            view.showMessage(message);
                        }
                    } else if (response.result == 1) {
                        // The section buttons are hidden and an empty play model is set, since
                        // this path returns one URL with no sections.
                        if (requestedId == currentSong.getId()) {
                            view.setSectionButtonsVisible(false);
                            playModel = new SquareDancePlayModel(); // one URL, no sections (as the video player's presenter does)
                            currentSong.url = response.playUrl;
                            currentSong.downloadModel.duration = response.size;
                            currentSong.downloadModel.originPath = response.getBackgroundImage();
                            urlPending = false;
                            // Calls play() rather than startPlay, so the VIP and payment checks
                            // run again before checkOnlinePlay starts the song.
                            play();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, final String serviceMessage) {
                    urlPending = false;
                    if (view == null) {
                        return;
                    }
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showMessage(serviceMessage);
                            if (songList.size() > 1) {
                                moveToNext();
                            }
                        }
                    });
                }
            });
        }
    }

    public void closeCamera() {
        if (currentEngine != null && currentEngine.isCameraOpen()) {
            currentEngine.closeCamera();
        }
    }

    /**
     * Recording without the camera only resets the view's record and camera states. Recording with
     * the camera stops the engine with record disabled, hides the preview, turns chorus off and
     * listens for storage removal.
     */
    public void exitRecord() {
        if (currentEngine != null && currentEngine.isRecording()) {
            /*未开启摄像头的操作*/
            if (!currentEngine.isCameraOpen()) {
                view.setRecordingState(false);
                view.setCameraState(false);
            } else {
                resumeOnReturn = false;
                if (view != null) {
                    view.setRecordingState(true);
                }

                currentEngine.setRecordEnabled(false);
                currentEngine.stop();
                currentEngine.hidePreview();
                currentEngine.setChorus(false);

                // Registers for removal events from ExternalStorageManager2.
                ExternalStorageManager2.getInstance().addRemovalListener(this);
            }
        } else {
            currentEngine.hidePreview();
            if (view != null) {
                view.setRecordingState(false);
            }

            view.setCameraState(false);
        }
    }

    /**
     * Opens or closes the camera on the current engine when a /dev/video node exists; otherwise
     * the view shows a message.
     */
    public void toggleCamera() {
        if (hasCamera()) {
            view.onCameraToggle();
            if (currentEngine.isCameraOpen()) {
                currentEngine.closeCamera();
            } else {
                currentEngine.openCamera();
            }
        } else {
            view.showMessage(context.getResources().getString(R.string.karaokePlayController_NoCameraFound));
        }
    }

    public void stopRecording() {
        currentEngine.stopRecord();
        currentEngine.setChorus(false);
    }

    /**
     * The first buffering after startPlay marks when play-log timing starts.
     */
    @Override
    public void onBufferingStart() {
        if (handler != null) {
            handler.sendEmptyMessage(272);
        }
        // Loading is shown only for that first buffering of a song, not for later rebuffers.
        if (playLogPending) {
            playStartTime = System.currentTimeMillis();
            view.showLoading(false);
        }
    }

    @Override
    public void onBufferingEnd() {
        if (handler != null) {
            handler.sendEmptyMessage(288);
        }

        // The play log is sent once per song with the elapsed ms. For example, buffering that
        // starts at 1000 and ends at 2200 reports 1200.
        if (playLogPending) {
            playLogPending = false;
            playEndTime = System.currentTimeMillis();
            playerListener.onPlayLog(currentSong.url, (int) (playEndTime - playStartTime));
        }
        view.hideLoading();
    }

    /**
     * The flag makes onProgress start recording once the engine reports the play state.
     */
    public void resumePlay() {
        resumeRequested = true;
        currentEngine.startPlay();
        currentEngine.setChorus(currentEngine.isChorus());

        view.onStateChanged(PlayerState.play);
    }

    /**
     * An active recording is resumed after the replay; clearing resumeOnReturn first keeps the
     * stop from opening the record-finish screen.
     */
    public void replay() {
        firstPlay = true;
        if (currentEngine.isRecording()) {
            pendingResume = true;
        }
        resumeOnReturn = false;
        currentEngine.stop();
        play();
    }

    public void playLocal() {
        checkLocalPlay();
    }

    /**
     * Pressing while recording stops the engine, unless getVideoWidth() is at most 1000, in which
     * case the press is ignored.
     */
    public void toggleRecord() {
        PlayerState state = currentEngine.getState();
        if (currentEngine.isRecording()) {
            if (currentEngine.getVideoWidth() <= 1000) {
                return;
            }
            currentEngine.stop();
            return;
        }

        // The state was read before resuming, so a paused engine still passes the readiness check
        // below and recording starts.
        if (state == PlayerState.pause) {
            currentEngine.resume();
            view.onStateChanged(PlayerState.play);
        }

        /*播放器未就绪*/
        if (state != PlayerState.play && state != PlayerState.buffering && state != PlayerState.pause) {
            // Any state other than play, buffering or pause means the data is not ready, so
            // recording is refused.
            view.showMessage(context.getResources().getString(R.string.onlinePlay_DataNotReady));
            return;
        }

        // Recording needs the same 250 of free space that onProgress checks.
        if (!StorageUtils.hasEnoughSpace(250L)) {
            view.showMessage(context.getResources().getString(R.string.onlinePlay_StorageNoFreeSpace));
        } else {
            currentEngine.startRecord();
        }
    }

    /**
     * While recording, an open camera cannot be closed and a closed one prompts to open it; when
     * not recording, the camera is toggled directly.
     */
    public void onCameraClick() {
        if (currentEngine.isRecording()) {
            /*开启摄像头则不让关闭摄像头*/
            if (currentEngine.isCameraOpen()) {
                view.showMessage(context.getResources().getString(R.string.karaokePlayController_CannotCloseCameraWhileRecording));
            } else if (hasCamera()) {
                view.showCameraPrompt();
            } else {
                view.showMessage(context.getString(R.string.karaokePlayController_NoCameraFound));
            }
        } else {
            /*切换摄像头*/
            toggleCamera();
        }
    }

    /**
     * Reads the engine directly, so currentEngine must be set.
     */
    public boolean isRecording() {
        return currentEngine.isRecording();
    }

}
