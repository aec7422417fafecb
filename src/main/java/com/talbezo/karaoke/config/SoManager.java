/*
 * Manages the native libraries listed in the local config file. loadSoConfig parses the "so" list
 * into soModels, keyed by number, and into pendingModels. loadSo either loads a bundled library
 * named through valueMap (isLocal mode) or loads a downloaded file from soDir; when that file is
 * missing, it queues the model and calls startDownload. startDownload runs one worker thread that
 * re-reads the config, downloads each model whose MD5 differs from the file on disk and tracks
 * downloadedBytes against totalBytes. Results reach SoListener objects on the main thread. init
 * must run first to set soDir.
 */
package com.talbezo.karaoke.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talbezo.karaoke.model.solibrary.ConfigContentModel;
import com.talbezo.karaoke.model.solibrary.SoModel;
import com.talbezo.karaoke.gson.ApiFactory;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.StorageUtils;
import com.talbezo.karaoke.util.file.hash.FileHasher;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoManager {

    static SoManager instance;
    /**
     * The private "jni" directory with a trailing "/", set by init; library files are stored
     * inside it as <name>.so.
     */
    public static String soDir;

    /**
     * A library name equal to this marks an entry that needs no file: loadSo treats it as loaded
     * and download runs skip it.
     */
    public static  String noSoName = "none";

    //最低空间,不足则不下载
    public static  int minSpaceMb = 20;

    static final String TAG = SoManager.class.getSimpleName();

    /**
     * Progress for the current run. downloadedBytes grows with each chunk written and with the
     * size of each model that needs no download; totalBytes is the summed size set by
     * computeTotalSize.
     */
    public long downloadedBytes = 0;
    public long totalBytes = 0;

    private SoManager() {

    }

    public static SoManager getInstance() {
        if (instance == null) {
            synchronized (SoManager.class) {
                if (instance == null) {
                    instance = new SoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a library key to a bundled library name in isLocal mode; getValue returns noSoName for
     * unknown keys.
     */
    ValueMap valueMap;

    public void setValueMap(ValueMap valueMap) {
        this.valueMap = valueMap;
    }

    /**
     * 是否使用本地so而不是动态加载，false则使用动态加载
     */
    boolean isLocal = false;

    /**
     * With isLocal, this still lets loadSo and startDownload fetch the "yinxiao" entry while the
     * other libraries stay bundled.
     */
    boolean loadEffect = false;

    public interface SoListener {
        void onSoLoaded(String name);

        void onSoFailed(String name, String error);
    }


    /**
     * Stays 0 until the first run; only state 1 makes startDownload refuse a new run.
     */
    public int downloadState = 0; //1下载中， 3下载结束，2成功
    /**
     * Every model read from the config, keyed by number. loadSoConfig adds to it but never clears
     * it, so entries from earlier reads remain.
     */
    HashMap<String, SoModel> soModels = new HashMap<>();
    /**
     * notifyLoaded and notifyFailed iterate these on the main thread.
     */
    ArrayList<SoListener> listeners = new ArrayList<>();

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Models the current or next run will check. loadSoConfig refills it from the config, loadSo
     * adds to it during a run, and the worker clears it when the run ends.
     */
    ArrayList<SoModel> pendingModels = new ArrayList<>();

    /**
     * Runs on the startDownload worker thread and blocks until the file is fetched. Success needs
     * three things: the stream read to its end, an MD5 that is non-null and equals the model's md5
     * ignoring case, and the file present under its final name after the rename.
     */
    private void downloadSo(final SoModel soModel) {
        Logger.log("soDownload===downSoFile==" + soModel.name, new Object[0]);

        boolean success = false;
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String urlPath = soModel.url;

            con = (HttpURLConnection) new URL(urlPath).openConnection();
            con.setConnectTimeout(1000 * 30);
            con.setReadTimeout(1000 * 30);
            con.connect();
            is = con.getInputStream();
            final int totalBytes = con.getContentLength();
            File file = new File(soDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File soFile = new File(getSoPath(soModel));
            // Written first as <name>.sotmp, so a partial or mismatched file never replaces the
            // library in use.
            File tmpFile = new File(soFile + "tmp");
            tmpFile.setExecutable(true);
            tmpFile.setReadable(true);
            tmpFile.setWritable(true);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            fos = new FileOutputStream(tmpFile, true);

            byte[] bytes = new byte[1024];
            int len = 0;
            int downloadedSize = 0;
            while ((len = is.read(bytes, 0, bytes.length)) != -1) {
                downloadedSize += len;
                fos.write(bytes, 0, len);
                downloadedBytes += len;
            }
            fos.flush();
            fos.close();
            // A hash mismatch deletes the temporary file and keeps any previous library.
            if (len == -1) {
                String expectedMd5 = soModel.md5;
                String actualMd5 = FileHasher.getFileMd5(tmpFile.getAbsolutePath());
                if (expectedMd5 != null && actualMd5 != null && expectedMd5.equalsIgnoreCase(actualMd5)) {
                    if (soFile.exists()) {
                        soFile.delete();
                    }
                    tmpFile.renameTo(soFile);
                    success = soFile.exists();
                } else {
                    tmpFile.delete();
                }
            }
            is.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }
        if (success) {
            Logger.log("soDownload--so下载成功==" + soModel.name + "--url-- " +soModel.url, new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Listeners receive the model's number, not its name.
                    notifyLoaded(soModel.number);
                }
            });
        } else {
            // The flag applies to the whole run; the worker reads it to choose state 3 and to
            // suppress the completion toast.
            downloadFailed = true;
            Logger.log("soDownload--so下载失败==" + soModel.name + "--url-- " +soModel.url, new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFailed(soModel.number, "");
                }
            });
        }
    }


    /**
     * Errors are ignored because the streams may already have been closed in the try block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * 通知监听器so加载失败
     */
    private void notifyFailed(String number, String error) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSoFailed(number, error);
        }
    }

    /**
     * Returns the lowercase MD5 of the library file, or an empty string when the file does not
     * exist, so a missing file differs from any non-empty configured md5.
     */
    private String computeMd5(SoModel soModel) {
        File soFile = new File(getSoPath(soModel));
        String md5 = "";
        if (soFile.exists()) {
            md5 = FileHasher.getFileMd5(soFile.getAbsolutePath());
            md5 = md5.toLowerCase();
        }
        return md5;
    }

    private String getSoPath(SoModel soModel) {
        // A null model gives a null path.
        if (soModel == null) {
            return null;
        }
        // For example, name "foo" gives <soDir>foo.so. The "yinxiao" entry always maps to
        // karaoke_effect.so, whatever its name.
        String libraryPath = soDir + "%s.so";

        if (soModel.number.equalsIgnoreCase("yinxiao")) {
            libraryPath = String.format(libraryPath, "karaoke_effect");
        } else {
            libraryPath = String.format(libraryPath, soModel.name);
        }
        return libraryPath;
    }

    /**
     * 通知监听器so下载成功
     */
    private void notifyLoaded(String number) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSoLoaded(number);
        }
    }

    /**
     * The worker clears this in isLocal plus loadEffect mode, so that run shows no completion
     * toast.
     */
    public boolean allowToast = true;
    public boolean downloadFailed = false;

    /**
     * Returns true when the library for soKey can be used now. In isLocal mode this needs a
     * non-null valueMap, and a noSoName value counts as usable without loading. Otherwise it needs
     * the model's file in soDir. A missing or unloadable file queues the model and starts a
     * download, so a false result can later be followed by a SoListener callback.
     */
    public boolean loadSo(String soKey) {
        Logger.log("soDownload=load=1=" + soKey, new Object[0]);
        Logger.log("soDownload=load=1--isLocal=" + isLocal, new Object[0]);
        boolean isLoaded = false;

        final SoModel soModel;
        // Read under the lock because loadSoConfig may be filling soModels on the worker thread.
        synchronized (this) {
            soModel = soModels.get(soKey);
        }

        if (isLocal) {
            //使用本地的so
            Logger.log("soDownload=load---soName==" + (valueMap != null ? valueMap.getValue(soKey) : null), new Object[0]);
            if (valueMap != null && !TextUtils.isEmpty(valueMap.getValue(soKey))) {
                isLoaded = true;

                if (!noSoName.equals(valueMap.getValue(soKey))) {
                    Logger.log("soDownload=load==" + soKey + "--ll", new Object[0]);
                    // Loads the bundled library by name from the system library path.
                    System.loadLibrary(valueMap.getValue(soKey));
                }
                //音效模块，不阻塞业务
                if (loadEffect) {
                    //判断是否有音效模块
                    if (soModel != null && soModel.number != null && soModel.number.equalsIgnoreCase("yinxiao") && !TextUtils.isEmpty(soModel.name)) {

                        String libraryPath = getSoPath(soModel);
                        File soFile = new File(libraryPath);
                        if (soFile.exists()) {
                            //已存在，无需下载
                        } else {
                            synchronized (this) {
                                // Queued only while a run is active. If no run is active, the new
                                // run started below re-reads the config and picks the model up
                                // there.
                                if (downloadState == 1) {
                                    //正在下载中加进去
                                    if (!pendingModels.contains(soModel)) {
                                        pendingModels.add(soModel);
                                    }
                                }
                            }
                            startDownload();
                        }

                    } else {
                        // The config has no named "yinxiao" entry, so a config version check is
                        // started; it is ignored while one is already running.
                        AppManager.getInstance().checkVersion();
                    }
                }
            }
        } else {
            // Without a named model for soKey, a config version check is started instead of a
            // download.
            if (soModel != null && !TextUtils.isEmpty(soModel.name)) {
                Logger.log("soDownload=load=flag=" + soKey, new Object[0]);
                Logger.log("soDownload=load=soModel.name=" + soModel.name, new Object[0]);

                // A noSoName entry needs no file and is reported as loaded.
                if (noSoName.equals(soModel.name)) {
                    isLoaded = true;
                    soModel.isLoaded = true;
                    return true;
                }
                String libraryPath = getSoPath(soModel);
                Logger.log("soDownload=load=libraryPath=" + libraryPath, new Object[0]);
                File soFile = new File(libraryPath);
                if (soFile.exists()) {
                    try {
                        Logger.log("soDownload=load=soModel.isLoaded=" + soModel.isLoaded, new Object[0]);
                        // isLoaded prevents a second System.load of the same path.
                        if (!soModel.isLoaded) {
                            Logger.log("soDownload=load==" + soKey + "--path", new Object[0]);
                            // The "yinxiao" file is only marked as loaded here; it is not loaded
                            // into the process.
                            if (!soModel.number.equalsIgnoreCase("yinxiao")) {
                                System.load(libraryPath);
                            }
                            soModel.isLoaded = (true);
                            Logger.log("soDownload=load==" + soKey + "--path--loaded", new Object[0]);
                        }
                        // An exception or error while loading falls through to the re-download
                        // below, as if the file were missing, and false is returned.
                        return true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("soDownload=so文件不存在==", new Object[0]);
                }

                synchronized (this) {
                    if (downloadState == 1) {
                        //正在下载中加进去
                        if (!pendingModels.contains(soModel)) {
                            pendingModels.add(soModel);
                        }
                    }
                }
                startDownload();
            } else {
                //检查配置版本
                AppManager.getInstance().checkVersion();
            }
        }

        return isLoaded;
    }


    boolean started = false;

    /**
     * Must run before loadSo and startDownload so that soDir is set. It reads the config already
     * on disk, which is why AppManager.init calls it after setting ConfigFile.configDir.
     */
    public void init(Context context) {


        this.context = context;
        if (this.context != null) {
            soDir = this.context.getDir("jni", Context.MODE_PRIVATE).getPath() + "/";
        }
        loadSoConfig();
    }



    /**
     * pendingModels is cleared first, so with no config or an empty "so" list nothing is pending.
     */
    private synchronized void loadSoConfig() {
        pendingModels.clear();
        String json = ConfigFile.readFile(ConfigFile.configDir + ConfigFile.CONFIG_FILE);
        if (!TextUtils.isEmpty(json)) {
            ConfigContentModel contentModel = ApiFactory.getInstance().getGsonClient().fromJson(json, ConfigContentModel.class);
            if (contentModel != null && contentModel.so != null && contentModel.so.size() > 0) {
                pendingModels.addAll(contentModel.so);
                for (SoModel model : contentModel.so) {
                    // A later model with the same number replaces an earlier one.
                    soModels.put(model.number, model);
                }
            }
        }
    }

    /**
     * A run starts only if libraries are downloaded (not isLocal) or the "yinxiao" module is
     * wanted, StorageUtils reports at least minSpaceMb free in soDir, and no run is active.
     */
    public void startDownload() {
        Logger.log("soDownload===start==isLocal=" + isLocal + "----isLoadEffect=" + loadEffect, new Object[0]);

        //动态加载或加载音效模块时才下载
        if ((!isLocal || loadEffect) && StorageUtils.hasEnoughSpace(SoManager.soDir, SoManager.minSpaceMb) && downloadState != 1) {
            Logger.log("soDownload===start", new Object[0]);

            // Set on the calling thread before the worker starts, so an immediate second call sees
            // state 1 and starts nothing.
            downloadState = 1;
            downloadedBytes = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Rebuilds pendingModels from the config on disk, which AppManager may have
                    // just replaced.
                    loadSoConfig();//重新读取配置
                    downloadFailed = false;
                    anyDownloading = false;
                    if (pendingModels.size() > 0) {
                        //计算总大小
                        computeTotalSize();

                        // The size is re-read on each pass, so models that loadSo adds during the
                        // run are also processed.
                        for (int i = 0; i < pendingModels.size(); i++) {
                            final SoModel soModel;
                            synchronized (SoManager.this) {
                                soModel = pendingModels.get(i);
                            }

                            // In isLocal plus loadEffect mode only the "yinxiao" entry is
                            // considered; other entries are passed over without counting their
                            // size.
                            if (loadEffect && isLocal) {
                                //音效模块，不阻塞业务，不提示
                                allowToast = false;
                                // A "yinxiao" entry that is noSoName, has no md5 or already
                                // matches on disk ends the whole loop, not just this entry.
                                if (soModel.number.equalsIgnoreCase("yinxiao")) {
                                    //动态下载音效模块
                                    if (noSoName.equals(soModel.name) || soModel.md5 == null || soModel.md5.toLowerCase().equals(computeMd5(soModel))) {
                                        //音效模块无需下载
                                        break;
                                    }
                                    anyDownloading = true;
                                    downloadSo(soModel);
                                }
                            } else {
                                // Otherwise a model is fetched only when it has a real name and an
                                // md5 that differs from the file on disk. Both sides are
                                // lowercased, so hashes that differ only in letter case count as
                                // matching.
                                if (!noSoName.equals(soModel.name) && soModel.md5 != null && !soModel.md5.toLowerCase().equals(computeMd5(soModel))) {
                                    //md5不相等重新下载
                                    anyDownloading = true;
                                    downloadSo(soModel);
                                } else {
                                    // Skipped models still add their size, so downloadedBytes can
                                    // reach totalBytes.
                                    downloadedBytes += soModel.size;
                                }
                            }

                        }
                        final boolean downloaded = anyDownloading;
                        // The toast appears a second later, and only if something was fetched,
                        // nothing failed and toasts are allowed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (downloaded && !downloadFailed && allowToast) {
                                    ToastHelper.showTextToast(context, "播放器插件已下载完成，快去K歌吧！");
                                }
                            }
                        }, 1000);
                        synchronized (SoManager.this) {
                            pendingModels.clear();
                        }
                        // State 3 marks a run in which at least one download failed; 2 means every
                        // file the run checked is current.
                        if (downloadFailed) {
                            downloadState = 3;
                        } else {
                            downloadState = 2;
                        }
                    } else {

                        // No models in the config: the run ends as state 3 without notifying any
                        // listener.
                        downloadState = 3;
                    }
                }
            }).start();
        } else if (isLocal && downloadState != 1) {
            // local libraries: nothing to download, but the list of needed ones comes from the config just saved
            loadSoConfig();
        }

    }

    boolean anyDownloading = false;

    private Context context;


    public void setLoadEffect(boolean loadEffect) {
        this.loadEffect = loadEffect;
    }

    /**
     * True when the config listed a model with this number.
     */
    public synchronized boolean containsSo(String number) {
        return soModels != null && soModels.containsKey(number);
    }

    /**
     * Sums the sizes of all pending models; a zero or negative sum is replaced by the fixed
     * fallback 5800960.
     */
    synchronized void computeTotalSize() {
        long total = 0;
        for (int i = 0; i < pendingModels.size(); i++) {
            total += pendingModels.get(i).size;
        }
        if (total <= 0) {
            total = 5800960L;
        }
        totalBytes = total;
    }

    //check是否有未加载的so
    public synchronized boolean hasUnloadedSo() {
        // Returns false in isLocal mode or after a fully successful run. Otherwise it returns true
        // if any model other than a noSoName one has no file in soDir.
        if (isLocal || downloadState == 2) {
            return false;
        } else if (soModels != null && soModels.size() > 0) {
            Iterator<Map.Entry<String, SoModel>> iterator = soModels.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SoModel> entry = iterator.next();
                if (!noSoName.equals(entry.getValue().name) && TextUtils.isEmpty(computeMd5(entry.getValue()))) {
                    return true;
                }
            }
            return false;
        }
        // No known models at all also counts as unloaded.
        return true;
    }

    /**
     * Reports a failure with an empty number to every listener; AppManager calls this when the
     * config cannot be fetched.
     */
    public void notifyDownloadFailed() {
        notifyFailed("", "下载失败");
    }
}
