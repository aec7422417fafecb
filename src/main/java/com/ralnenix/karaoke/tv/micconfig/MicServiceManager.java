/*
 * Fetches, stores, verifies and installs the mic plugin APK, keeping all progress in static fields
 * that the download screen polls. startDownload asks the SDK for download info, then runs a
 * one-shot TimerTask on the Timer's background thread. That task copies the server texts and MD5,
 * saves the MD5 to preferences, and calls downloadFile synchronously. It then sets downloadState
 * to 2 or 3 and posts a delayed check that, on success, queues installHandler. installHandler runs
 * on the main thread and calls installApk, which opens the system installer only when the file's
 * MD5 matches the saved one.
 */
package com.ralnenix.karaoke.tv.micconfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.business.mic.GolbalMicDownInfo;
import com.ralnenix.karaoke.impls.business.mic.MicDownRequest;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mic.MicDownItem;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ProcessRunner;
import com.talbezo.karaoke.config.DeviceInfoHolder;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.file.hash.FileHasher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class MicServiceManager {
    /**
     * Written by the download thread and read by the screen's main-thread poll, hence volatile.
     * totalBytes holds getContentLength, which is -1 when the length is unknown.
     */
    public static volatile long downloadedBytes = 0;
    public static volatile long totalBytes = 0;

    /**
     * Set by startDownload and by the screen's OK button. installHandler passes it to getApkPath
     * and installApk, so it must be set before message 0 is sent.
     */
    public static Context appContext;
    /**
     * Reset at the start of each downloadFile and set when no complete file was produced. The
     * timer task and the delayed install check both read it.
     */
    public static volatile boolean downloadFailed = false;
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int requiredSpace = 50;
    static boolean installEnabled = true;
    /**
     * The delayed install check needs this and installEnabled both true, and downloadFailed false.
     */
    static boolean downloadReady = false;

    // 0 空闲, 1 下载中, 2 下载完成, 3 下载失败
    public static volatile int downloadState = 0;
    /**
     * The app's private files directory with a trailing separator. It stays empty until
     * startDownload or getApkPath fills it, and it prefixes every APK path.
     */
    public static String fileDir = "";

    /**
     * Set by downloadFile. It stays empty when no download ran in this process, and installHandler
     * then rebuilds it from getApkPath.
     */
    private static String apkFilePath = "";
    public static String fileName = "micService";
    /**
     * These texts are defaults; a successful info response replaces them with the server's
     * wording.
     */
    public static String downloadMsg = "下载中";
    public static String downloadHint = "正在下载K歌插件，请不要关机或者断电";
    public static String installMsg = "播放器插件已下载完成，快去安裝吧！";
    public static String lowMemoryMsg = "内存不足，无法下载插件";
    public static String micPackageName = "com.sharp.fxc.tlkgmic.service";
    public static String mainActivityClass = "com.zxm.getappclassname.GetMainActivity";


    /**
     * Returns "" when the file is missing, which callers treat as "no file"; otherwise the
     * lowercase MD5 hex. The comparison with the stored hash is case-sensitive, so a stored hash
     * matches only if it is lowercase too.
     */
    public static String computeMd5(String downloadSoMd5Path) {
        File file = new File(downloadSoMd5Path);
        if (!file.exists()) {
            return "";
        }
        return FileHasher.getFileMd5(file.getAbsolutePath()).toLowerCase();
    }

    private static Timer downloadTimer = new Timer();
    private static TimerTask downloadTask;

    /**
     * Both references are nulled because a cancelled Timer, or a TimerTask that was already
     * scheduled, cannot be scheduled again; startDownload rebuilds them when null. Timer.cancel
     * does not stop a task already running, so a downloadFile in progress runs to the end.
     */
    public static void cancelDownload() {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        Logger.debug("TimerForbidUtil", "CancelDownMicTimer() cancel------------------------");
    }

    public static void startDownload(final Context context) {
        if (context == null) {
            return;
        }

        // Stores the context for installHandler and sets fileDir, for example
        // "/data/data/<app>/files/".
        appContext = context;
        fileDir = context.getFilesDir().getAbsolutePath() + File.separator;
        Logger.debug("TimerForbidUtil", "micServiceFileDir==" + fileDir);
        // Moves to state 1 so the screen's poll shows progress and does not start another
        // download.
        if (downloadState != 1) {
            downloadState = 1;
        }

        String chip = DeviceInfoHolder.getInstance().getDevice();
        String machineType = DeviceInfoHolder.getInstance().getModel();
        Logger.debug("mhale", "chip==" + chip + "    machineType==" + machineType);
        MicDownRequest micDownloadCMD = new MicDownRequest(ClientParams.buildClientInfoJson(), chip, machineType);

        // Asynchronous request for download info. A successful typed result schedules the real
        // download; either failure callback sets state 3, which the screen answers by retrying.
        KaraokeSdk.getInstance().getAudioConfig().createMicModule().download(micDownloadCMD, new TypedCallback<MicDownItem>() {
            @Override
            public void onTypedResult(final MicDownItem item, Object customObj) {
                if (downloadTimer == null) {
                    downloadTimer = new Timer();
                }
                if (downloadTask == null) {
                    downloadTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, so the blocking network read in
                            // downloadFile stays off the main thread.
                            String time = item.getTime();
                            int result = item.getResult();
                            Logger.debug("mhale", "time==" + time + "   result==" + result);
                            // Only a result of 1 is treated as success; any other value marks the
                            // download failed without fetching anything.
                            if (result != 1) {
                                downloadState = 3;
                            } else {
                                GolbalMicDownInfo downInfo = item.getDownloadInfo();
                                String downloadUrl = downInfo.getUrl();
                                downloadHint = downInfo.getText();
                                downloadMsg = downInfo.getDownloadMsg();
                                installMsg = downInfo.getInstallMsg();
                                lowMemoryMsg = downInfo.getInsufficientMemoryMsg();
                                String md5 = downInfo.getMd5();
                                // The expected MD5 is saved before downloading so that installApk
                                // and startIfNeeded can later check the file against it.
                                PreferenceHelper.getInstance(appContext).putString("micServiceMd5", md5);
                                Logger.debug("mhale", "text==" + downloadHint + "   downloadMsg==" + downloadMsg + "   installMsg==" + installMsg +
                                        "   downloadUrl==" + downloadUrl + "   installMsg==" + installMsg
                                        + "    insufficientMemoryMsg==" + lowMemoryMsg + "   md5==" + md5);
                                MicDownloadTask micDownloadTask = new MicDownloadTask(fileName, md5, downloadUrl, downloadMsg, installMsg, lowMemoryMsg);
                                downloadReady = true;
                                // Blocks this thread until the file is fully written or the
                                // download has failed; downloadFailed is set by the time it
                                // returns.
                                downloadFile(micDownloadTask);
                                // Posted after downloadFile has returned, so downloadFailed
                                // already reflects the result when this runs 1 s later on the main
                                // thread.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (downloadReady && !downloadFailed && installEnabled) {
                                            ToastHelper.showTextToast(context, installMsg);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Mode 644 makes the file in the private directory
                                                    // readable by other processes such as the package
                                                    // installer. If chmod fails, the exception is logged
                                                    // and the install is still queued.
                                                    String cmd = "chmod 644 " + apkFilePath;
                                                    Logger.debug("mhale", cmd);
                                                    try {
                                                        ProcessRunner.execCommand(cmd);
                                                    } catch (Exception e) {
                                                        Logger.debug("mhale", "chmod exception");
                                                        e.printStackTrace();
                                                    }

                                                    // Hands the install to installHandler so that it
                                                    // runs on the main thread.
                                                    installHandler.sendEmptyMessage(0);
                                                }
                                            }).start();
                                        }
                                    }
                                }, 1000);

                                // Set right after the check is posted, so the screen may see state
                                // 2 and begin its 2 s close before the install prompt appears.
                                if (downloadFailed) {
                                    downloadState = 3;
                                } else
                                    downloadState = 2;
                            }

                        }
                    };
                }
                if (downloadTask != null && downloadTimer != null) {
                    // Runs the task after 10 ms, once, on the Timer thread.
                    downloadTimer.schedule(downloadTask, 10);
                }
            }

            @Override
            public void onResult(ErrorResult error, Object userData) {
                downloadState = 3;
            }

            @Override
            public void onError(Object userData) {
                downloadState = 3;
            }
        }, "hehe");

    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return true;
    }


    /**
     * Rebuilds the directory from the context if it is not set yet, giving e.g. fileDir +
     * "micService.apk".
     */
    public static String getApkPath(Context context) {
        if ("".equals(fileDir) || fileDir == null) {
            fileDir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        return String.format(fileDir + "%s.apk", fileName);
    }


    /**
     * Any exception leaves state at 0, so the caller sees downloadFailed true. Connect and read
     * each time out after 30 s.
     */
    private static void downloadFile(final MicDownloadTask micDownloadTask) {
        Logger.print("micDownload===downSoFile==" + micDownloadTask.getName(), new Object[0]);
        int state = 0;
        downloadFailed = false;
        downloadedBytes = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        try {
            int length = -1;
            String url = micDownloadTask.getUrl();
            URL soUrl = new URL(url);
            conn = (HttpURLConnection) soUrl.openConnection();
            //设置连接超时30秒
            conn.setConnectTimeout(30000);
            //设置读取超时30秒
            conn.setReadTimeout(30000);
            conn.connect();
            is = conn.getInputStream();
            length = conn.getContentLength();
            totalBytes = length;
            Logger.debug("mhale", "length==" + length);
            int cur = 0;
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdir();
            }

            // The final name is fileDir plus the task's name plus ".apk"; buildApkPath returns
            // null only for a null task.
            apkFilePath = buildApkPath(micDownloadTask);
            File desFile = new File(apkFilePath);

            // Bytes go to a sibling file such as "micService.apktmp", so the final path never
            // holds a half-written APK that computeMd5 or installApk could pick up.
            File tmpFile = new File(desFile + "tmp");
            tmpFile.setExecutable(true);
            tmpFile.setReadable(true);
            tmpFile.setWritable(true);
            // The stream below opens in append mode, so an old temp file is deleted first;
            // otherwise new bytes would follow a previous attempt's bytes.
            if (tmpFile.exists())
                tmpFile.delete();
            fos = new FileOutputStream(tmpFile, true);
            byte[] buff = new byte[1024];

            //读取到的数据长度
            int len;
            //开始读取
            while ((len = is.read(buff, 0, buff.length)) != -1) {
                cur += len;
                //写入文件
                fos.write(buff, 0, len);

                // Updated per chunk of at most 1024 bytes so the screen's poll can show progress.
                downloadedBytes = len + downloadedBytes;

            }

            if (len == -1) {
                // Replaces any earlier APK. Success means the renamed file exists; otherwise state
                // stays 0.
                if (desFile.exists())
                    desFile.delete();
                tmpFile.renameTo(desFile);
                if (desFile.exists()) {
                    state = 1;
                }
            }
            //刷新
            fos.flush();
            fos.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again in case an exception skipped the closes above; closing an already
            // closed stream does no harm.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Publishes the outcome through downloadFailed, which the timer task reads right after
        // this method returns.
        if (state == 0) {
            downloadFailed = true;
            Logger.print("soDownload--so下载失败==" + micDownloadTask.getName() + "--url-- " + micDownloadTask.getUrl(), new Object[0]);
        } else {
            Logger.print("soDownload--so下载成功==" + micDownloadTask.getName() + "--url-- " + micDownloadTask.getUrl(), new Object[0]);
        }


    }

    private static String buildApkPath(MicDownloadTask item) {
        if (item == null) {
            return null;
        }
        String micSerpath = String.format(MicServiceManager.fileDir + "%s.apk", item.getName());
        Logger.debug("mhale", "micSerpath==" + micSerpath);
        return micSerpath;
    }

    /**
     * Runs on the main thread. Message 0 installs the file at apkFilePath, or at
     * getApkPath(appContext) when no download ran in this process. Errors are printed and
     * swallowed.
     */
    static Handler installHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        if (apkFilePath.equals("")) {
                            apkFilePath = getApkPath(appContext);
                        }

                        installApk(appContext, apkFilePath);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Returns silently when the file is missing. A hash mismatch only shows a toast and keeps the
     * file; a match opens the system installer.
     */
    private static void installApk(Context context, String path) {
        String currentMd5 = computeMd5(path);
        if (TextUtils.isEmpty(currentMd5)) {
            return;
        }
        String savedMd5 = PreferenceHelper.getInstance(context).getString2("micServiceMd5", "");
        if (TextUtils.isEmpty(savedMd5) || !currentMd5.equals(savedMd5)) {
            Logger.debug("mhale", "MD5校验出错");
            ToastHelper.showTextToast(context, "下载的K歌插件有异常");
        } else {
            File file = new File(path);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context may be the application context, and starting an activity
            // from outside an activity requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.debug("mhale", "Build.VERSION.SDK_INT >= 24 ,current==" + Build.VERSION.SDK_INT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(context, "com.sharp.fxc.com.ralnenix.karaoke.tv.music.fileprovider", file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                Logger.debug("mhale", "Build.VERSION.SDK_INT <24 ,current==" + Build.VERSION.SDK_INT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
        }
    }

    /**
     * Returns true only when isPackageInstalled reports that the plugin package is not installed.
     */
    public static boolean needsInstall(Context context) {
        boolean isPackageInstalled = isPackageInstalled(context, micPackageName);
        if (!isPackageInstalled) {
            return true;
        }
        return false;
    }


}
