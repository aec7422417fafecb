/*
 * Coordinates startup configuration. init records the context, sets the private config directory
 * and initialises ApiUrlConfig and SoManager. checkVersion then asks the service for the config
 * version, and only when it differs from the version in the local config file does it download a
 * new config file on a background thread. If that download fails, fetchConfig requests the config
 * JSON from the service and saves it through ConfigFile. Each outcome sets state and calls
 * notifyReady, which starts SoManager's library download and ApiUrlConfig's load. checkVersion
 * does nothing until init has set a context.
 */
package com.talbezo.karaoke.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.config.impls.ConfigParams;
import com.talbezo.karaoke.business.config.impls.ConfigRespons;
import com.talbezo.karaoke.business.config.impls.ConfigServiceImpl;
import com.talbezo.karaoke.business.config.impls.VersonConfigRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**动态加载和下载配置和so和后台配置
 */

public class AppManager {

    /**
     * Created lazily by getInstance, which holds the single shared instance.
     */
    static AppManager instance;

    private AppManager() {

    }

    Context context;

    /**
     * Bound to the main looper, so callbacks posted from the download thread run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating an instance.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }


    /**
     * Downloads the config file. Success marks the config ready; failure falls back to
     * fetchConfig, which then sets state itself.
     */
    private void downloadConfig(final String url) {
        downloadFile(url, ConfigFile.CONFIG_FILE, new DownloadCallback() {
            @Override
            public void onSuccess() {
                Log.e("appmanager", "down--config--success==" + url);
                // State 2 means a usable config is on disk; notifyReady lets SoManager re-read it
                // when its download run starts.
                state = 2;
                notifyReady();
            }

            @Override
            public void onFailure() {
                Log.e("appmanager", "down--config--Failed--url==" + url);
                //下载失败，使用后台拿接口
                fetchConfig();
            }
        });
    }

    /**
     * @param url 下载地址
     * @param fileName 保存的文件名
     */
    private void downloadFile(final String url, final String fileName, final DownloadCallback callback) {
        // Each call starts a new thread. The result reaches callback only through handler, so
        // onSuccess and onFailure run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                HttpURLConnection con = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(1000 * 30);
                    con.setReadTimeout(1000 * 30);
                    con.connect();
                    is = con.getInputStream();
                    final int totalBytes = con.getContentLength();

                    File file = new File(ConfigFile.configDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File configFile = new File(ConfigFile.configDir + fileName);
                    // Data goes to a side file named after the target plus "tmp", so a partial
                    // download never replaces the current config; for example, config.config is
                    // first written as config.configtmp.
                    File tmpFile = new File(configFile + "tmp");
                    tmpFile.setExecutable(true);
                    tmpFile.setReadable(true);
                    tmpFile.setWritable(true);
                    // A stale temporary file from an earlier attempt is removed, so the
                    // append-mode stream below starts from an empty file.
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
                    }
                    // The read loop only ends normally with len at -1, so reaching here means the
                    // whole stream was read. The old file is deleted, then the temporary file
                    // takes its name.
                    if (len == -1) {
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                        tmpFile.renameTo(configFile);
                        success = true;
                    }
                    try {
                        fos.flush();
                        fos.close();
                        is.close();
                    } catch (Exception e) {
                        //关闭流失败不影响下载结果
                        e.printStackTrace();
                        Logger.log("down----failed==" + e.getMessage(), new Object[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("down----failed==" + e.getMessage(), new Object[0]);
                    // Any exception, whether from the network or from file handling, reports
                    // failure.
                    success = false;

                } finally {
                    // Closing again is harmless if the try block already closed the streams. Each
                    // close is guarded on its own, so one failing does not skip the others.
                    try {
                        if (fos != null) fos.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (is != null) is.close();
                    } catch (Exception ignored) {
                    }
                    if (con != null) con.disconnect();
                }
                if (success) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Must run before checkVersion; a null context is ignored and leaves the manager
     * uninitialised. The directory path ends in "/" because file names are appended directly to
     * it.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context;
            ConfigFile.configDir = context.getDir("config", Context.MODE_PRIVATE).getPath() + "/";
            ApiUrlConfig.getInstance().setContext(context);
            SoManager.getInstance().init(context);
            ClientParams.setResolution(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
    }

    /**
     * 0 means not started, 1 means a version check is running, 2 means the config is ready and 3
     * means it failed.
     */
    int state = 0;

    /**
     * 先下载版本，判断版本是否有更新
     */
    public void checkVersion() {
        // A repeated call while state is 1 is ignored, but a call after success or failure starts
        // a new check.
        if (context != null && state != 1) {
            state = 1;
            ConfigParams params = new ConfigParams(DeviceInfoHolder.getInstance().getModel(), DeviceInfoHolder.getInstance().getDevice());
            ConfigServiceImpl.getInstance().getVersionConfig(params, new ResultCallback<VersonConfigRespons>() {
                @Override
                public void onSuccess(VersonConfigRespons respons) {
                    // Both branches end in notifyReady: directly when the versions match, or after
                    // the download or the fallback fetch finishes.
                    Log.e("appmanager", "down--version--success");
                    //对比版本号，不一致才下载文件
                    if (isVersionChanged(respons.version)) {
                        //下载配置文件
                        downloadConfig(respons.url);
                    } else {
                        state = 2;
                        notifyReady();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    //下载版本失败, 不走后台配置获取了
                    state = 3;
                    // This failure skips both the download and fetchConfig. notifyReady still
                    // runs, so SoManager starts from the config already on disk.
                    notifyReady();
                }
            });
        }
    }

    private boolean isVersionChanged(int version) {

        // A reported version of 0 always counts as changed. Otherwise it is compared with the
        // local version, which reads as 0 when there is none. For example, remote 5 and local 5
        // means no download, while remote 5 with no local file means a download.
        int old = readVersion(ConfigFile.configDir + ConfigFile.CONFIG_FILE);
        if (version == 0) {
            return true;
        }
        return version != old;
    }

    private void saveConfig(String json) {
        // Empty JSON is not written, so the previous file is kept.
        if (!TextUtils.isEmpty(json)) {
            ConfigFile.writeFile(ConfigFile.configDir + ConfigFile.CONFIG_FILE, json);
        }
    }

    /**
     * 从配置文件中取版本，取不到时返回0
     */
    private int readVersion(String filePath) {
        // A missing file, an exception while reading or decrypting, and JSON without "version" all
        // end in 0.
        String json = ConfigFile.readFile(filePath);
        if (!TextUtils.isEmpty(json)) {
            JsonAccessorImpl config = new JsonAccessorImpl(json.toString());
            if (config.has("version"))
                return config.getInt("version");
            else return 0;
        } else {
            return 0;
        }
    }

    /**
     * 从后台接口获取配置json并保存
     */
    private void fetchConfig() {
        // Fallback after a failed file download; on success, the service's JSON becomes the local
        // config file.
        ConfigParams params = new ConfigParams(DeviceInfoHolder.getInstance().getModel(), DeviceInfoHolder.getInstance().getDevice());
        ConfigServiceImpl.getInstance().getSecondaryConfig(params, new ResultCallback<ConfigRespons>() {
            @Override
            public void onSuccess(ConfigRespons respons) {
                // notifyReady follows the save, so SoManager's next config read sees the new file.
                state = 2;
                saveConfig(respons.json);
                notifyReady();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                state = 3;
                notifyReady();
                // After the usual notifyReady, SoManager's listeners also receive a failure with
                // an empty number.
                SoManager.getInstance().notifyDownloadFailed();
            }
        });

    }

    /**
     * Called on every outcome of checkVersion and fetchConfig; SoManager.startDownload itself
     * decides whether any download is needed.
     */
    private void notifyReady() {
        SoManager.getInstance().startDownload();
        ApiUrlConfig.getInstance().startLoad();
    }

    /**
     * Result hook for downloadFile; both methods are invoked on the main thread.
     */
    interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
