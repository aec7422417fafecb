/*
 * Tracks removable storage volumes and keeps one MvLibDownloadManager per usable volume path,
 * choosing which volume downloads go to through StoragePaths' external path. A MediaReceiver,
 * registered by start5 once monitoring is on, handles removal broadcasts right away and mount
 * broadcasts through a delayed check on the main-thread handler, which rescans volumes. A scan
 * that finds a single volume selects it and starts its manager. A scan that finds several builds
 * size summaries off the main thread and hands them to the callback, so a volume can be picked
 * through switchStorage. The class also relays LoadingView events from the managers to its
 * registered views.
 */
package com.ralnenix.karaoke.tv.database;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.model.ExternalModel;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the LoadingView that each manager it creates reports to, through setCallback(this).
 */
public class ExternalStorageManager2 implements LoadingView {

    /**
     * Created lazily by getInstance; the private constructor makes it the only instance.
     */
    private static ExternalStorageManager2 instance = null;
    /**
     * Passed to StorageUtils.getStoragePaths on every scan; the initial value of paths uses false
     * regardless of this flag.
     */
    public static boolean debug = false;
    /**
     * Receives user-facing mount and removal messages and the volume list from multi-volume scans;
     * every use checks for null.
     */
    DownloadCallback callback;
    /**
     * Views that get hideLoading5 and onRetry, but not showMessage or showLoading5, which go only
     * to listener.
     */
    private ArrayList<LoadingView> listeners;
    private LoadingView listener;
    /**
     * Keyed by volume path. A value is null when a multi-volume scan found the path but no manager
     * has been created for it yet. Any removal broadcast handled in the foreground clears the
     * whole map.
     */
    private HashMap<String, MvLibDownloadManager> storages = new HashMap<>();
    /**
     * Filled at construction with debug off and replaced by each scan; the multi-volume worker
     * thread reads it.
     */
    ArrayList<String> paths = StorageUtils.getStoragePaths(false);

    /**
     * Gates both start5 and refresh, so setMonitoring(true) must come before either of them does
     * anything.
     */
    boolean monitoring;
    private ArrayList<MessageListener> removalListeners;
    private MediaReceiver receiver;
    /**
     * Assigned only in start5, and both registerReceiver and new managers depend on it, so start5
     * must run before any scan that creates a manager.
     */
    private Context context;

    private ExternalStorageManager2() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both saw null from building two instances.
     */
    public static ExternalStorageManager2 getInstance() {
        if (instance == null) {
            synchronized (ExternalStorageManager2.class) {
                if (instance == null) {
                    instance = new ExternalStorageManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The single view that receives every LoadingView event, including showMessage and
     * showLoading5; returns this for chaining.
     */
    public ExternalStorageManager2 setListener(LoadingView listener) {
        this.listener = listener;
        return this;
    }

    public ExternalStorageManager2 setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Returns null both for an unknown path and for a path held as a placeholder by a multi-volume
     * scan.
     */
    public MvLibDownloadManager getStorage(String storage) {
        return storages.get(storage);
    }

    /**
     * Does nothing unless monitoring is on. Only the first call that passes the check creates and
     * registers the receiver, and later calls keep the first context.
     */
    public void start5(Context context) {
        if (monitoring && receiver == null) {
            receiver = new MediaReceiver();
            this.context = context;
            registerReceiver();
        }
    }

    /**
     * Duplicates are ignored here, unlike in addListener, so each listener hears of a removal
     * once.
     */
    public void addRemovalListener(MessageListener listener) {
        if (removalListeners == null) {
            removalListeners = new ArrayList<>();
        }
        if (!removalListeners.contains(listener)) {
            removalListeners.add(listener);
        }
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }


    /**
     * There is no duplicate check, so a view added twice receives each event twice.
     */
    public ExternalStorageManager2 addListener(LoadingView listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * 扫描外接存储
     */
    public void refresh() {
        // Does nothing while monitoring is off.
        if (monitoring) {
            scanStorage();
        }
    }

    /**
     * 移除拔出监听
     *
     * @param listener 监听
     */
    public void removeRemovalListener(MessageListener listener) {
        if (removalListeners != null) {
            if (removalListeners.contains(listener)) {
                removalListeners.remove(listener);
            }
        }
    }

    /**
     * Messages from managers go only to the single listener, not to the listeners list.
     */
    @Override
    public void showMessage(String s) {
        if (listener != null) {
            listener.showMessage(s);
        }
    }

    public ExternalStorageManager2 removeListener(LoadingView listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
        return this;
    }

    /**
     * Returns null when no external path is set or when the current path only has a placeholder.
     */
    public MvLibDownloadManager getCurrentStorage() {
        return storages.get(StoragePaths.getExternalPath());
    }

    /**
     * Synchronized on this, the same lock the scan worker and the removal handling use for
     * storages.
     */
    public synchronized void switchStorage(String s) {
        String value = StoragePaths.getExternalPath();
        // A null target, or the path that is already selected, changes nothing.
        if (s != null && !s.equals(value)) {
            if (!TextUtils.isEmpty(value)) {
                // Calls startDownloads on the manager of the previously selected volume before the
                // path moves away from it.
                MvLibDownloadManager downloadManager = storages.get(value);
                if (downloadManager != null) {
                    downloadManager.startDownloads();
                }
            }
            // The path is set even when storages has no entry for s; in that case the loop creates
            // no manager for it.
            StoragePaths.setExternalPath(s);
            // Replacing the value of an existing key is not a structural change to a HashMap, so
            // the put inside this loop does not break the iterator. Example: after a scan put
            // "/mnt/a" and "/mnt/b" with null values, switchStorage("/mnt/b") from "/mnt/a" skips
            // "/mnt/a", finds the null under "/mnt/b", and creates, stores and starts its manager.
            Iterator iterator = storages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MvLibDownloadManager> entry = (Map.Entry<String, MvLibDownloadManager>) iterator.next();
                // The old path's entry is skipped, so its manager gets only the startDownloads
                // call above.
                if (!entry.getKey().equals(value)) {
                    MvLibDownloadManager manager = entry.getValue();
                    if (manager != null) {
                        // A target that already has a manager is resumed rather than recreated.
                        if (entry.getKey().equals(s)) {
                            manager.resumeDownloads();
                        }
                    } else if (entry.getKey().equals(s)) {
                        // The chosen path's entry, if it has no manager yet (such as a null
                        // placeholder from scanStorage), gets a new manager stored under s.
                        manager = new MvLibDownloadManager(context, s);
                        manager.setCallback(this);
                        storages.put(s, manager);
                        manager.startLoading();
                    }
                }
            }
        }
    }

    /**
     * Fans out to the listeners list first, then to the single listener.
     */
    @Override
    public void hideLoading5() {
        if (listeners != null) {
            for (LoadingView v : listeners) {
                v.hideLoading5();
            }
        }
        if (listener != null) {
            listener.hideLoading5();
        }
    }

    /**
     * Only the single listener is told; the listeners list is not.
     */
    @Override
    public void showLoading5() {
        if (listener != null) {
            listener.showLoading5();
        }
    }

    @Override
    public void onRetry() {
        if (listeners != null) {
            for (LoadingView v : listeners) {
                v.onRetry();
            }
        }
        if (listener != null) {
            listener.onRetry();
        }
    }


    /**
     * Mounts are deferred and removals are handled at once, for whichever volume the intent names.
     */
    class MediaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                // Every received intent, whatever its action, is also forwarded after one second
                // to the ExternalStorageManager singleton's onStorageBroadcast.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExternalStorageManager.getInstance().onStorageBroadcast(context, intent);
                    }
                }, 1000);
                Log.e("Karaoke", "ExternalBroadcastReceiver-action=" + intent.getAction());
                // A mount is checked two seconds later through the main-thread handler as message
                // 1, not here.
                if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    handler.sendMessageDelayed(handler.obtainMessage(1, intent), 2000);
                } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)
                        || intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
                        || intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                        || intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    // Removals are ignored while this app's process is in the background, so
                    // storages and the external path stay as they were.
                    if (!isBackground(context)) {

                        String upan = intent.getDataString().trim().substring(7);

                        // The removal message depends on the path. A path containing "sdcard" gets
                        // a text that depends on the device code, "external_sd" gets the SD-card
                        // text, and any other path gets the external-storage text.
                        if (upan.contains("sdcard")) {

                            // For these three device codes an "sdcard" path is reported as
                            // external storage rather than as an SD card.
                            if (com.ralnenix.karaoke.feature.AppConfig.deviceCode.equals("TV_changhong_mtk")
                                    || com.ralnenix.karaoke.feature.AppConfig.deviceCode.equals("TV_changhong_mstar_648")
                                    || com.ralnenix.karaoke.feature.AppConfig.deviceCode.equals("TV_changhong_mstar_838")) {
                                if (callback != null) {
                                    callback.onMessage("外接存储拔出了");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onMessage("SD卡拔出了");
                                }
                            }

                        } else if (upan.contains("external_sd")) {
                            if (callback != null) {
                                callback.onMessage("SD卡拔出了");
                            }
                        } else if (Build.MODEL.toUpperCase().contains("SFFOC480A")) {
                            if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                                if (callback != null) {
                                    callback.onMessage("外接存储拔出了");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onMessage("外接存储拔出了");
                            }
                        }
                        // Removal listeners get the stripped path through showError.
                        if (removalListeners != null && removalListeners.size() > 0) {
                            for (MessageListener removalListener : removalListeners) {
                                removalListener.showError(upan);
                            }
                        }
                        // Drops every volume's entry, not only the removed one's, under the same
                        // lock switchStorage holds.
                        synchronized (ExternalStorageManager2.this) {
                            storages.clear();
                        }
                        String path = StoragePaths.getExternalPath();
                        Log.d("Karaoke", "path = " + path + ",     upath = " + upan);
                        // Only when the removed volume was the selected download path is the path
                        // cleared and DownloadController told to startAll.
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(upan)) {
                            if (upan.equals(path)) {//若为下载路径, 则清除当前路径
                                StoragePaths.setExternalPath(null);
                                DownloadController.getInstance(context).startAll();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Runs handleMessage on the main thread; message 1 carries the mount intent as its obj.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handleMounted((Intent) msg.obj);
            }
        }
    };

    /**
     * Reports a mounted volume's state through the callback, and rescans when the volume is a
     * readable, writable directory.
     */
    private void handleMounted(Intent intent) {
        String upan = intent.getDataString().trim().substring(7);
        Log.e("Karaoke", "onUMounted-realPath1=" + intent.getData().getPath());
        Log.e("Karaoke", "onUMounted-realPath2=" + intent.getDataString().trim());
        Log.e("Karaoke", "onUMounted-upanPath=" + upan);
        final File file = new File(upan);
        // An unreadable or unwritable volume stops here with a message and no rescan.
        if (!file.canRead() || !file.canWrite()) {
            if (callback != null) {
                callback.onMessage("检测到外接存储器插入，但软件无法访问");
            }
            Log.e("Karaoke", "onUMounted-无法访问=");
        } else {
            if (file.exists() && file.isDirectory()) {
                // Checked before the rescan, so any existing entry, even a placeholder, makes this
                // mount count as one of several volumes.
                if (storages.size() > 0) {
                    if (callback != null) {
                        callback.onMessage("检测到多个外接存储器插入，请选择歌曲下载路径");
                    }
                } else {
                    if (callback != null) {
                        callback.onMessage("已插入外接存储器，之后下载的歌曲将保存在外接存储器中。");
                    }
                }
                Log.e("Karaoke", "onUMounted-可以正常使用=");
                rescanStorage(upan);
            } else {
                if (callback != null) {
                    callback.onMessage("未识别的U盘");
                }
                Log.e("Karaoke", "onUMounted-未识别的U盘=");
            }
        }
    }

    /**
     * Returns true only when this app's own process is found with IMPORTANCE_BACKGROUND. A missing
     * entry, or any exception during the process lookup, gives false.
     */
    public static boolean isBackground(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads the current volume list. With no volumes nothing changes, a single volume is selected
     * directly, and several volumes are summarized on a worker thread for the callback. Exceptions
     * are printed, not rethrown.
     */
    private void scanStorage() {
        try {
            paths = StorageUtils.getStoragePaths(debug);
            Log.e("Karaoke", "couldShow-list=" + paths.size());
            if (paths.size() != 0) {
                if (paths.size() == 1) {
                    String path = paths.get(0);
                    Log.e("Karaoke", "couldShow-list------1=" + path);
                    Log.e("Karaoke", "couldShow-------PathConfigs.getExternalPath()=" + StoragePaths.getExternalPath());
                    // A single volume that is already the external path is left as it is, so no
                    // second manager is created for it.
                    if (!path.equals(StoragePaths.getExternalPath())) {
                        StoragePaths.setExternalPath(path);
                        MvLibDownloadManager manager = new MvLibDownloadManager(context, path);
                        manager.setCallback(this);
                        manager.startLoading();
                        // Any earlier entry under this path, including a placeholder, is replaced
                        // by the new manager.
                        storages.put(path, manager);
                    }
                } else {
                    // Disk access for each volume runs off the calling thread, and only volumes
                    // that exist and are readable and writable are listed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<StorageInfo> infos = new ArrayList<>();
                            for (String path : paths) {
                                File file = new File(path);
                                if (file != null) {
                                    if (file.exists() && file.canRead() && file.canWrite()) {
                                        StorageInfo info = new ExternalModel();
                                        info.setPath(path);
                                        // Sizes are bytes divided by 1024 three times; 5368709120
                                        // available bytes shows as "5.00G".
                                        DecimalFormat format = new DecimalFormat("0.00G");
                                        long available = StorageUtils.getAvailableSpace(path);
                                        long total = StorageUtils.getTotalSpace(path);
                                        info.setAvailaBlock(format.format((double) available / 1024.0 / 1024.0 / 1024.0));
                                        info.setTotal(format.format((double) total / 1024.0 / 1024.0 / 1024.0));
                                        infos.add(info);
                                        // A new path gets a null placeholder so switchStorage can
                                        // later create its manager; a path already present keeps
                                        // its manager.
                                        synchronized (ExternalStorageManager2.this) {
                                            if (!storages.containsKey(path)) {
                                                storages.put(path, null);
                                            }
                                        }
                                    }
                                }
                            }
                            // Hands the list to the callback on the main thread once every path
                            // has been checked.
                            MainThreadPoster.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSongsUpdated(infos);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the instance lock for the synchronous part of the scan; the multi-volume worker thread
     * runs after the lock is released.
     */
    private void rescanStorage(String path) {
        synchronized (this) {
            scanStorage();
        }
    }

    private void registerReceiver() {
        // Registration also needs AppConfig.externalStorageEnabled; with it off, start5 still sets
        // receiver and context but no broadcasts arrive.
        if (receiver != null && AppConfig.externalStorageEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_CHECKING);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
            // A filter with actions and a data scheme only matches intents whose data uses that
            // scheme, and media broadcasts carry file URIs.
            filter.addDataScheme("file");
            context.registerReceiver(receiver, filter);
        }
    }


}
