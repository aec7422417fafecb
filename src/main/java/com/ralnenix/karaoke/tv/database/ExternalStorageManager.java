/*
 * A single shared instance reacts to storage mount and removal broadcasts and keeps one
 * MvDownloadManager per storage path in pathTasks. A mount intent is delayed two seconds through
 * the handler, checked for access, and passed to refreshPaths. With one path, refreshPaths adopts
 * it as current in StoragePaths and scans it. With several, it gathers their space info off the
 * main thread for the status listener, and a path can then be chosen through switchExternalPath.
 * Removal cancels downloads, notifies path listeners, and clears pathTasks and the current path,
 * while LoadingView calls pass through to forwardListener.
 */
package com.ralnenix.karaoke.tv.database;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.impls.model.ExternalModel;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.AppConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExternalStorageManager implements LoadingView {
    /**
     * Static flag that refreshPaths passes to StorageUtils.getStoragePaths.
     */
    public static boolean forceScan = false;
    /**
     * Set by setScanEnabled; rescanIfEnabled scans only when it is true.
     */
    boolean scanEnabled;
    DownloadCallback statusListener;
    private static ExternalStorageManager instance;
    private Context context;

    private ExternalStorageManager() {
    }

    /**
     * Creates the single instance on first call, checking again inside the class lock so that
     * racing threads build only one.
     */
    public static ExternalStorageManager getInstance() {
        if (instance == null) {
            synchronized (ExternalStorageManager.class) {
                if (instance == null) {
                    instance = new ExternalStorageManager();
                }
            }
        }
        return instance;
    }

    private void onExternalMounted(Intent intent) {
        String path = intent.getDataString().trim().substring(7);
        File file = new File(path);
        //外接存储器可读写
        if (file.canRead() && file.canWrite()) {
            //判断是否为存储盘
            if (file.exists() && file.isDirectory()) {
                //如果已存在外接存储器,则提示选择想要使用的
                if (pathTasks.size() > 0) {
                    if (statusListener != null) {
                        statusListener.onMessage("检测到多个外接存储器插入，请选择歌曲下载路径");
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onMessage("已插入外接存储器，之后下载的歌曲将保存在外接存储器中。");
                    }
                }
                onPathMounted(path);


            } else {
                if (statusListener != null) {
                    statusListener.onMessage("未识别的U盘");
                }
            }
        } else {
            if (statusListener != null) {
                statusListener.onMessage("检测到外接存储器插入，但软件无法访问");
            }
        }
    }


    /**
     * Finds this app's process by package name and returns true only when its importance equals
     * IMPORTANCE_BACKGROUND. Returns false when the process is not in the list.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 按进程名查找本应用，比较其 importance
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    private ArrayList<MessageListener> pathListeners;
    /**
     * Filled at construction with getStoragePaths(false); refreshPaths replaces it.
     */
    ArrayList<String> paths = StorageUtils.getStoragePaths(false);

    /**
     * Maps a storage path to its download manager. A null value marks a path found by a multi-path
     * scan whose manager has not been created yet.
     */
    private HashMap<String, MvDownloadManager> pathTasks = new HashMap<>();
    /**
     * Message 1 carries a mount Intent, which onStorageBroadcast posts two seconds after the
     * broadcast. The no-argument Handler binds to the looper of the thread that builds the
     * instance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                onExternalMounted((Intent) msg.obj);
            }
        }
    };
    /**
     * Re-reads storage paths using forceScan and returns when there are none. A single path that
     * is not already current becomes the user id and gets a new manager, which reports through
     * this object and scans at once. With several paths, a worker thread lists them so that one
     * can be chosen.
     */
    private void refreshPaths() {
        try {
            paths = StorageUtils.getStoragePaths(forceScan);
            if (paths.size() == 0) {
                return;
            } else if (paths.size() == 1) {
                //只有一个U盘
                String path = paths.get(0);
                // A single path equal to the current user id is already in use, so no second
                // manager is built.
                if (path.equals(StoragePaths.getUserId())) {
                    //插入的外接存储器与当前下载路径一样
                    Log.e("dai", "path.equals(DancePathConfigs.getExternalPath())  path:" + path + "DancePathConfigs.getExternalPath():" + StoragePaths.getUserId());
                    return;
                }
                StoragePaths.setUserId(path);
                MvDownloadManager mvDownloadManager = new MvDownloadManager(context,path);
                mvDownloadManager.setListener(this);
                mvDownloadManager.scanData();
                pathTasks.put(path, mvDownloadManager);
            } else {
                //多个U盘 path only
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<StorageInfo> list = new ArrayList<>();
                        for (String path : paths) {
                            //显示空间
                            File file = new File(path);
                            // Only readable, writable paths get a StorageInfo and a pathTasks
                            // entry.
                            if (file != null && file.exists() && file.canRead() && file.canWrite()) {
                                StorageInfo storageInfoModel = new ExternalModel();
                                storageInfoModel.setPath(path);

                                long available = 0;
                                long total = 0;
                                // Bytes become gigabytes with two decimals and a literal G, so
                                // 5368709120 available bytes format as "5.00G".
                                DecimalFormat decimalFormat = new DecimalFormat("0.00G");
                                available = StorageUtils.getAvailableSpace(path);
                                total = StorageUtils.getTotalSpace(path);
                                storageInfoModel.setAvailaBlock(decimalFormat.format(available / 1024.0 / 1024.0 / 1024.0));
                                storageInfoModel.setTotal(decimalFormat.format(total / 1024.0 / 1024.0 / 1024.0));
                                list.add(storageInfoModel);
                                // Locks the same monitor as onPathMounted and switchExternalPath.
                                // An existing manager for the path is kept, and only new paths get
                                // a null placeholder.
                                synchronized (ExternalStorageManager.this) {
                                    if (!pathTasks.containsKey(path)) {
                                        pathTasks.put(path, null);
                                    }
                                }
                            }
                        }
                        // The listener call is posted to the main thread because this loop runs on
                        // the worker thread.
                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                if (statusListener != null) {
                                    statusListener.onSongsUpdated(list);
                                }
                            }
                        });

                    }
                });
                thread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds this instance's monitor across refreshPaths. The path argument is unused, since
     * refreshPaths rescans all paths.
     */
    private void onPathMounted(String path) {
        synchronized (this) {
            refreshPaths();
        }
    }

    public ExternalStorageManager setForwardListener(LoadingView o) {
        forwardListener = o;
        return this;
    }

    public ExternalStorageManager setStatusListener(DownloadCallback o) {
        statusListener = o;
        return this;
    }

    /**
     * Returns null both for unknown paths and for placeholders not yet switched to.
     */
    public MvDownloadManager getPathTask(String path) {
        return pathTasks.get(path);
    }

    /**
     * Ignores null intents, and ignores every broadcast while AppConfig.storageMonitorEnabled is
     * false. Keeps the application context that later managers are built with. Mount and checking
     * actions are delayed two seconds via the handler, and removal actions are handled only when
     * isAppForeground returns false.
     */
    public void onStorageBroadcast(Context context, Intent intent) {
        //开关关闭时忽略存储广播
        if (intent == null || !AppConfig.storageMonitorEnabled) return;
        this.context = context.getApplicationContext();
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) ||
                intent.getAction().equals(Intent.ACTION_MEDIA_CHECKING)) {
            handler.sendMessageDelayed(handler.obtainMessage(1, intent), 2000);
        }  else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) ||
                intent.getAction().equals(Intent.ACTION_MEDIA_EJECT) ||
                intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL) ||
                intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            if (!isAppForeground(context)){
                // Downloads are cancelled before pathTasks is cleared. The path is derived the
                // same way as on mount.
                DownloadManager.getInstance(context).cancelAll();
                String path = intent.getDataString().trim().substring(7);
                // Paths containing "sdcard" or "external_sd" get the SD card message, and any
                // other path gets the external storage message.
                if (path.contains("sdcard")) {
                    //内置sd卡拔出
                    if (statusListener != null) {
                        statusListener.onMessage("SD卡拔出了");
                    }
                } else if (path.contains("external_sd")) {
                    if (statusListener != null) {
                        statusListener.onMessage("SD卡拔出了");
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onMessage("外接存储拔出了");
                    }
                }
                if (pathListeners != null && pathListeners.size() > 0) {
                    for (MessageListener listener : pathListeners) {
                        listener.showError(path);
                    }
                }
                //清空所有外接U盘信息
                synchronized (this) {
                    // Every entry and the current user id are dropped, not only the removed path.
                    pathTasks.clear();
                }
                StoragePaths.setUserId(null);
            }

        }
    }

    /** Same as addPathListener. */
    public void addListener(MessageListener l) {
        addPathListener(l);
    }

    /** Same as removePathListener. */
    public void removeListener(MessageListener l) {
        removePathListener(l);
    }

    public void addPathListener(MessageListener l) {
        if (pathListeners == null) {
            pathListeners = new ArrayList<>();
        }
        // Duplicate listeners are ignored, so each one is notified once per removal.
        if (!pathListeners.contains(l)) {
            pathListeners.add(l);
        }
    }

    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public void rescanIfEnabled() {
        if (scanEnabled) {
            refreshPaths();
        }
    }

    public void removePathListener(MessageListener l) {
        if (pathListeners != null && pathListeners.contains(l)) {
            pathListeners.remove(l);
        }
    }

    private LoadingView forwardListener;

    /**
     * This and the other LoadingView callbacks only pass through to forwardListener, and they do
     * nothing when it is null.
     */
    @Override
    public void showMessage(String s) {
        if (forwardListener != null) {
            forwardListener.showMessage(s);
        }
    }

    public MvDownloadManager getCurrentTask() {
        // Returns the manager keyed by StoragePaths.getUserId(), or null when there is none or
        // only a placeholder.
        return pathTasks.get(StoragePaths.getUserId());
    }

    /** Same as getCurrentTask: the manager of the storage in use. */
    public MvDownloadManager getCurrentStorage() {
        return getCurrentTask();
    }
    /**
     * A null or unchanged path does nothing. Otherwise startDownloadAll runs on the old path's
     * manager, the new path becomes current, and the other entries are walked. The new path's
     * manager resumes. A null placeholder for the new path is replaced by a new manager, which is
     * scanned.
     */
    public synchronized void switchExternalPath(String path) {
        String oldPath = StoragePaths.getUserId();
        if (path == null) {
            return;
        }
        if (!path.equals(oldPath)) {
            if (!TextUtils.isEmpty(oldPath)) {
                MvDownloadManager pathTask = pathTasks.get(oldPath);
                if (pathTask != null) {
                    // The old path's manager gets startDownloadAll before the current path
                    // changes.
                    pathTask.startDownloadAll();
                }
            }
            //更新路径
            StoragePaths.setUserId(path);
            //更新外接存储歌库信息
            Iterator iterator = pathTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The old path's entry is skipped, and of the rest only the entry equal to the new
                // path is acted on.
                if (!entry.getKey().equals(oldPath)) {
                    //不是当前下载路径
                    if(entry.getValue()!=null){
                        MvDownloadManager pathTask = (MvDownloadManager) entry.getValue();
                        if (entry.getKey().equals(path)) {
                            //启动新外接下载任务
                            pathTask.resumeDownloads();
                        }
                    }else if (entry.getKey().equals(path)) {
                        MvDownloadManager mvDownloadManager = new MvDownloadManager(context,path);
                        // HashMap allows setValue during iteration because no key is added. The
                        // new manager is stored before scanData runs.
                        entry.setValue(mvDownloadManager);
                        mvDownloadManager.scanData();
                    }

                }
            }
        }
    }

    @Override
    public void hideLoading5() {
        if (forwardListener != null) {
            forwardListener.hideLoading5();
        }
    }

    @Override
    public void showLoading5() {
        if (forwardListener != null) {
            forwardListener.showLoading5();
        }
    }

    @Override
    public void onRetry() {
        if (forwardListener != null) {
            forwardListener.onRetry();
        }
    }

}
