/*
 * Downloads the files of one song and reports to an MvDownloadListener. The files are the slots of
 * downloadModel's URL array, which verifyAll pairs as 0 origin, 1 accompany, 2 lyric, 3 MV and 4
 * score. download checks space and asks the server for missing URLs via requestUrls, then
 * startTask runs a SegmentDownloader that fetches the slots in order. When all slots are done, a
 * VerifyTask compares MD5 sums and signals ready, or deletes the files and reports failure. Status
 * travels as integer messages to a main-looper Handler, and failures arrive as message 0 for
 * retryDownload. reset clears the song field, so several callbacks check it for null.
 */
package com.talbezo.karaoke.download.mv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadQualityLogParameter;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadUrlResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.file.hash.FileHasher;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;

/**
 * MV下载器
 *
 */
public class MvDownloader {

    /**
     * The song in progress; startDownload sets it and reset clears it, so asynchronous callbacks
     * may see null.
     */
    MvLibSongModel song;
    /**
     * Must be set before download starts: most paths call it without a null check, and
     * handleMessage only prints the resulting exception.
     */
    public MvDownloadListener listener;
    /**
     * Main-looper handler built by setup; the numbered status messages pass through it to
     * dispatchMessage.
     */
    Handler handler;
    private Context context;
    /**
     * Current SegmentDownloader; startTask cancels it before replacing it.
     */
    public SegmentDownloader task = null;
    /**
     * startDownload sets it to true and only reset clears it, so it stays true after a download
     * finishes or fails until reset is called.
     */
    boolean downloading = false;

    public MvDownloader(Context context) {
        this.context = context;
        setup();
    }

    /**
     * 上报download log
     */
    private void reportDownloadLog(int downSource, String downURL, String downTime, String downSpeed) {
        // Fire-and-forget: both result callbacks are empty, so a failed log upload has no effect
        // on the download.
        MvLibBusinessImpl.getInstance().logMvDownloadQuality(new MvDownloadQualityLogParameter(downSource, downURL, downTime, downSpeed),
                new ResultCallback<BaseHttpRespons>() {
                    @Override
                    public void onSuccess(BaseHttpRespons data) {
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    /**
     * Maps message codes to listener calls: 0 retry, 1 onReady, 2 onProgress, 3 onSpeed, 4
     * onFinished when song is set, 5 onCancel, 6 onTimeout; other codes are ignored. msg.obj is
     * not read, and each call uses the current song field.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                retryDownload();
                break;
            case 1:
                listener.onReady(song);
                break;
            case 2:
                listener.onProgress(song);
                break;
            case 3:
                listener.onSpeed(song);
                break;
            case 4:
                if (song != null) {
                    listener.onFinished(song);
                }
                break;

            case 5:
                listener.onCancel();
                break;
            case 6:
                listener.onTimeout();
                break;
            default:
                break;
        }
    }


    private void startDownload(MvLibSongModel current) {          //下载前检测存储空间是否够用
        // With no external path and too little internal space, it reports a cancel through message
        // 5 and starts nothing.
        if (TextUtils.isEmpty(StoragePaths.getExternalPath()) && !StorageUtils.hasMinFreeSpace()) {
            if (current.downloadModel.isExternal == 0) {
                handler.sendEmptyMessage(5);
            } else if (TextUtils.isEmpty(StoragePaths.getExternalPath())) {
                handler.sendEmptyMessage(5);
            }
            return;
        }
        // When an external path is set, a full external store also cancels.
        if (!TextUtils.isEmpty(StoragePaths.getExternalPath()) && !StorageUtils.isExternalFree()) {
            handler.sendEmptyMessage(5);
            return;
        }
        downloading = true;
        // Slots that must be filled before starting: audio needs 1 and 2, up_type 1 or 3 needs 1
        // plus either 3 or 2, and other video types need 0, 1 and 3. When any needed slot is null,
        // the URLs are fetched first, and startTask then runs from requestUrls' success callback.
        // For example, an audio song with slots 1 and 2 filled and up_type 2 falls to the final
        // else and starts at once.
        song = current;
        // 如果地址为空 重新请求下载地址信息
        if (current.downloadModel.getDownloadType() == DownloadEnums.DownloadType.download_type_audio // 音频
                && (current.downloadModel.getUrl()[1] == null || current.downloadModel.getUrl()[2] == null)) { // 判断伴唱和歌词
            requestUrls();
        } else if (current.up_type == 1 || current.up_type == 3) {
            if (current.downloadModel.getUrl()[1] == null || (current.downloadModel.getUrl()[3] == null && current.downloadModel.getUrl()[2] == null)) { // 判断伴唱和歌词和视频
                requestUrls();
            } else {
                startTask();
            }
        } else if (current.up_type != 1 && current.up_type != 3 && current.downloadModel.getDownloadType() != DownloadEnums.DownloadType.download_type_audio) {
            if (current.downloadModel.getUrl()[0] == null || current.downloadModel.getUrl()[1] == null || current.downloadModel.getUrl()[3] == null) {
                requestUrls(); // 请求 下载信息
                return;
            }
            startTask();
        } else {
            startTask();
        }
    }

    /**
     * Handles message 0. Below 10 attempts, and with storage and network usable, it picks urlIndex
     * by the attempt count: 0 for 0 to 3, 1 for 4 to 6, 2 for 7 to 9. For example, downloadNum 5
     * gives 1. It then restarts and raises the count. In every other case the count is reset and
     * onRetry hands the song back to the listener.
     */
    private void retryDownload() {
        Log.d("DownEngin", "下载错误重试");
        if (song.downloadModel.downloadNum < 10) {
            // If external storage was chosen but has no path, or if there is no network, counting
            // stops and the listener gets the song back instead of a restart.
            if (song.downloadModel.isExternal == 1 &&
                    TextUtils.isEmpty(StoragePaths.getExternalPath())) {
                song.downloadModel.resetloadNum();
                listener.onRetry(song);
            } else if (!ClientParams.isNetworkAvailable(context)) {
                song.downloadModel.resetloadNum();
                listener.onRetry(song);
            } else {
                if (song.downloadModel.downloadNum > 3 && song.downloadModel.downloadNum < 7) {
                    song.downloadModel.urlIndex = 1;
                    Log.d("DownEngin", "下载错误重试,切换线路2");
                } else if (song.downloadModel.downloadNum >= 7) {
                    song.downloadModel.urlIndex = 2;
                    Log.d("DownEngin", "下载错误重试,切换线路3");
                } else {
                    song.downloadModel.urlIndex = 0;
                }
                // reset nulls song, so the model is kept in a local first; without it download
                // would receive null.
                MvLibSongModel currentSong = song;
                reset();
                currentSong.downloadModel.addloadNum();
                download(currentSong);
            }

        } else {
            song.downloadModel.resetloadNum();
            listener.onRetry(song);
        }
    }

    private void cancelTask() { // 停止下载线程
        if (task != null) {
            task.cancel();
        }
    }

    protected void setup() {
        createHandler();
    }


    /**
     * Returns false only when the slot has a URL, its file exists and the file's MD5 differs from
     * the trimmed expectedMd5. An empty URL, a missing file, an empty expected hash or an
     * exception all count as passed.
     */
    public boolean verifyFile(int index, MvLibSongModel info, String expectedMd5, String LocalMusicPath) {
        boolean success = true;
        try {
            if (!TextUtils.isEmpty(info.downloadModel.getUrl()[index])) {
                File file = MvFileUtils.getFile(info, index, LocalMusicPath);
                if (file.exists()) {
                    if (!TextUtils.isEmpty(expectedMd5)) {
                        String md5 = FileHasher.getFileMd5(file.getAbsolutePath());
                        if (!expectedMd5.trim().equals(md5)) {
                            success = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public boolean isCurrent(MvLibSongModel song) {
        return song.equals(this.song);
    }

    protected void createHandler() {
        // Bound to the main looper, so dispatchMessage and the listener calls it makes run on the
        // main thread; exceptions from them are printed and dropped.
        handler = new Handler(Looper.getMainLooper()) { // 在主线程处理消息
            @Override
            public void handleMessage(Message msg) {
                try {
                    MvDownloader.this.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * @remark 外部调用点歌接口
     */
    public void download(MvLibSongModel songInfo) {
        // All work starts in startDownload, which may stop early with a cancel message when
        // storage is short.
        startDownload(songInfo);
    }

    public boolean isDownloading() {
        return downloading;
    }

    // 校验文件可能花时间，异步执行
    class VerifyTask extends AsyncTaskCompat {
        /**
         * Only the first song in the array is verified.
         */
        protected Boolean verifyInBackground(MvLibSongModel... songs) {
            return verifyAll(songs[0]);
        }

        protected void onVerified(Boolean verified) {
            // Success goes through message 1 to onReady. Failure removes the files of all five
            // slots, resets the saved position to 0 and calls onFailed directly.
            if (verified) {
                handler.sendEmptyMessage(1);
            } else {
                deleteFiles(song);
                song.downloadModel.setDownloadPosition(0);
                listener.onFailed(song);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return verifyInBackground((MvLibSongModel[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVerified((Boolean) result);
        }
    }

    /**
     * Checks slots in the order 3, 0, 1, 2, 4 and returns false at the first mismatch. If building
     * an argument throws, the checks stop and true is returned, because any earlier mismatch has
     * already returned.
     */
    public boolean verifyAll(MvLibSongModel info) {
        String LocalMusicPath = MvFileUtils.getStorageDir(info, context);
        boolean verified = true;
        try {
            verified = verifyFile(3, info, info.downloadModel.getMv().md5, LocalMusicPath);
            if (verified) {
                verified = verifyFile(0, info, info.downloadModel.getOrigin().md5, LocalMusicPath);
            } else {
                return verified;
            }
            if (verified) {
                verified = verifyFile(1, info, info.downloadModel.getAccompany().md5, LocalMusicPath);
            } else {
                return verified;
            }
            if (verified) {
                verified = verifyFile(2, info, info.downloadModel.getLyric().md5, LocalMusicPath);
            } else {
                return verified;
            }
            if (verified) {
                verified = verifyFile(4, info, info.downloadModel.getScore().md5, LocalMusicPath);
            } else {
                return verified;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verified;
    }

    void startTask() {
        // If there is no external path and hasSpaceFor rejects the song, a cancel goes out as
        // message 5. Otherwise the previous task's request is cancelled before a new task starts
        // at slot 0.
        if (TextUtils.isEmpty(StoragePaths.getExternalPath()) && !StorageUtils.hasSpaceFor(song.downloadModel.duration())) {
            handler.sendEmptyMessage(5);
        } else {
            cancelTask();
            task = new SegmentDownloader();
            task.nextUrl();
        }
    }

    /**
     * Fetches the URL slots one after another: nextUrl picks a slot, downloadFile fetches it and
     * onData calls nextUrl again, so the chain runs through callbacks rather than a loop.
     */
    class SegmentDownloader { // 分段下载
        HttpDownloader downloader;
        /**
         * Bytes of slots already completed or found on disk; this is the base for the position
         * updates.
         */
        long downloadedBytes = 0;
        /**
         * Starts at -1 so that the first nextUrl moves to slot 0.
         */
        int urlIndex = -1;
        long startTime = 0; // 开始下载时间

        private void downloadFile(final String downloadUrl, final File musicFile) {
            final String musicPath = musicFile.getAbsolutePath();
            startTime = System.currentTimeMillis();
            // Temporary name beside the target: '/dir/42_3.mp4' gives '/dir/42_3.tmp'. getFile
            // always puts a dot before the extension, so lastIndexOf finds one.
            final String downloadingPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".tmp";
            File file = new File(downloadingPath);
            // Any leftover .tmp from an earlier attempt is removed, so the request starts from an
            // empty file.
            if (file.exists()) {
                file.delete();
            }
            downloader = new HttpDownloader();

            downloader.download(downloadUrl, musicPath, downloadingPath, new DownloadCallbacks.DownloadCallback() {

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(4, song));
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (song != null) {
                        // For 416 the partial .tmp is deleted before the retry; every failure then
                        // goes to retryDownload through message 0.
                        if (errorCode == 416) {
                            try {
                                File file = new File(downloadingPath);
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                        handler.sendMessage(handler.obtainMessage(0, song));// errorCode 416, message Requested Range Not Satisfiable
                    }
                }

                @Override
                public void onData(long datalength) {
                    // datalength is the size of the finished file. position is an int, so totals
                    // above Integer.MAX_VALUE bytes wrap around.
                    downloadedBytes += datalength;
                    song.downloadModel.position = (int) downloadedBytes;
                    if (urlIndex == 3) { // 第4个地址下载完成后上报下载速度
                        // Speed is reported for slot 3 only, in whole seconds with at least 1 to
                        // avoid dividing by zero. For example, 5,242,880 bytes in 4.5 s gives 4 s,
                        // and 5242880 / 4 / 1024 = 1280 is sent as '1280kb/s'; downTime is the
                        // current time in milliseconds as text.
                        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;

                        if (elapsedSeconds == 0) {
                            elapsedSeconds = 1;
                        }
                        long speed = musicFile.length() / elapsedSeconds / 1024; // 下载速度 kb/s
                        reportDownloadLog(song.getId(), song.downloadModel.getUrl()[urlIndex], System.currentTimeMillis() + "", speed + "kb/s");
                    }
                    // Moves on to the next slot; after the last one this starts verification.
                    nextUrl();
                }

                @Override
                public void onProgress(long length, long total) {
                    if (song != null) {
                        // Progress is the earlier slots plus the bytes of the current one; code 2
                        // hands the updated song to onProgress.
                        song.downloadModel.position = (int) (downloadedBytes + length);
                        handler.sendMessage(handler.obtainMessage(2, song));
                    }
                }
            });

        }

        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
        }

        public void nextUrl() {
            // Each call advances one slot, and skipped slots recurse at once, so the recursion is
            // at most as deep as the number of slots.
            urlIndex++;
            // Once past the last slot, all slots are handled and verification runs.
            if (song != null && song.downloadModel != null && urlIndex >= song.downloadModel.getUrl().length) {
                // 校验文件在线程中执行
                VerifyTask task = new VerifyTask();
                task.execute(new MvLibSongModel[]{song});
                return;
            }

            if (song != null && song.downloadModel != null && TextUtils.isEmpty(song.downloadModel.getUrl()[urlIndex])) {
                nextUrl();
                return;
            }

            String path = MvFileUtils.getStorageDir(song, context);
            File mediaFile = MvFileUtils.getFile(song, urlIndex, path);

            // A non-empty file from an earlier run counts as done, and its size is added to the
            // progress base; downloads only take this name after they succeed.
            if (mediaFile.exists() && mediaFile.length() > 0) {
                downloadedBytes += mediaFile.length();
                nextUrl();
                return;
            }

            if (song != null && song.downloadModel != null && TextUtils.isEmpty(song.downloadModel.getUrl()[urlIndex])) {
                nextUrl();
                return;
            }

            // 异步下载
            if (song != null && song.downloadModel != null)
                downloadFile(song.downloadModel.getUrl()[urlIndex], mediaFile);
        }
    }

    /**
     * Tries slots 0 to 4; getFile returns null for slots without a URL or beyond the array, and
     * those are skipped.
     */
    public void deleteFiles(MvLibSongModel song) { // 删除下载
        String LocalMusicPath = MvFileUtils.getStorageDir(song, context);
        for (int i = 0; i < 5; i++) {
            File file = MvFileUtils.getFile(song, i, LocalMusicPath);
            if (file != null) {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * dispatchMessage delivers onReady, onProgress, onSpeed, onFinished, onCancel and onTimeout,
     * and onRetry comes through retryDownload. requestUrls posts onStart and onRetry through
     * MainThreadPoster, and VerifyTask calls onFailed.
     */
    public interface MvDownloadListener {
        public void onTimeout(); // 超时

        public void onCancel(); // 取消

        public void onRetry(MvLibSongModel song); // 重试

        public void onFailed(MvLibSongModel song); // 失败

        public void onStart(MvLibSongModel song); // 开始

        public void onFinished(MvLibSongModel song); // 结束

        public void onProgress(MvLibSongModel song); // 进度

        public void onSpeed(MvLibSongModel song); // 速度

        public void onReady(MvLibSongModel song); // 下载准备好

    }

    /**
     * 重新下载前从服务器请求下载地址
     */

    public void requestUrls() {
        // The Runnable reads song when it runs, not when it is posted.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(song);
            }
        });
        MvDownloadUrlParams param = new MvDownloadUrlParams(song.id, "" + song.getFromId(),
                song.getMvDownloadType(), song.up_type);
        MvLibBusinessImpl.getInstance().getMvDownloadUrl(param, new ResultCallback<MvDownloadUrlResponse>() {
            @Override
            public void onSuccess(MvDownloadUrlResponse response) {
                // If reset ran while the request was out, song is null and the response is
                // dropped; otherwise the URLs are stored and the slot downloads begin.
                if (song != null) {
                    song.downloadModel.setData(response);
                    startTask();
                }
            }

            @Override
            public void onFailure(String code, final String msg) {
                // On failure the song goes back to the listener and the server's message is shown
                // as a toast; the retry count is left unchanged.
                if (listener != null) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry(song);
                            ToastHelper.showAppMessage(context, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the download state and cancels the current task's request; callbacks still in flight
     * then see song as null.
     */
    public void reset() {
        downloading = false;
        song = null;
        cancelTask();
    }
}
