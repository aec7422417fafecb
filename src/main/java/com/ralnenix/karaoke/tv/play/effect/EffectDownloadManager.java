/*
 * Keeps a JSON sound-effect configuration in the app's private "effect" directory, picks the entry
 * that fits the connected microphone, and refreshes the stored copy from the remote config
 * service. load() first parses the local copy into effectModel and then asks the config service
 * for the first sound entry. If that entry's md5 differs from the local copy's, a background
 * thread downloads to a temporary path, checks the md5, swaps the file in, parses it again and
 * clears EffectManager's list so the list is rebuilt from the new model. init2 must run before
 * load, because every path is built from effectDir.
 */
package com.ralnenix.karaoke.tv.play.effect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.config.impls.ConfigParams;
import com.talbezo.karaoke.business.config.impls.ConfigRespons;
import com.talbezo.karaoke.business.config.impls.ConfigServiceImpl;
import com.talbezo.karaoke.config.DeviceInfoHolder;
import com.talbezo.karaoke.model.solibrary.SoModel;
import com.talbezo.karaoke.util.file.hash.FileHasher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载音效文件管理类
 */
public class EffectDownloadManager {
    /**
     * One name serves as both the local file that is parsed and the target of each download.
     */
    String effectFileName = "karaoke_effect.effect";;
    /**
     * Ends with "/" so names can be appended directly; stays null until init2 receives a non-null
     * context.
     */
    private String effectDir;
    Context context;
    private EffectModel effectModel;
    static EffectDownloadManager instance;
    /**
     * Empty when no device info is known; the constructor, checkMicChange and loadEffectFile only
     * treat it as a real mic code when it contains "TLCY".
     */
    String micCode = "";
    /**
     * Storage key under which the last mic code containing "TLCY" is kept, so it survives restarts
     * when the proxy reports nothing.
     */
    public static String micCodeKey = "mic_code";
    /**
     * Set by load and cleared by the config callbacks when no download is needed, or by the
     * download thread when it ends, so a second load while one is running returns at once.
     */
    boolean downloading = false;
    /**
     * Written by fetchConfig's success callback just before a download starts and read by the
     * download thread; null makes matchesExpectedMd5 accept any file.
     */
    private volatile String expectedMd5;

    /**
     * Resolves micCode once. The native proxy is asked only if its init succeeds. A reported code
     * without "TLCY" (including an empty one) is replaced by the stored code, which defaults to
     * "". A code with "TLCY" is saved for later start-ups.
     */
    private EffectDownloadManager() {
        if (KaraokeDirectPcmProxy.getInstance().init(ClientServiceLocator.clientType)) {
            micCode = KaraokeDirectPcmProxy.getInstance().getProxy().getMicDeviceInfo();
        }

        Log.e("fxdev", "EffectDownLoadManager====micCode=" + micCode);

        if (TextUtils.isEmpty(micCode) || !micCode.contains("TLCY")) {
            micCode = ServiceLocator.getDeviceModule().getStorage().getString(micCodeKey, "");
        } else {
            if (micCode.contains("TLCY")) {
                ServiceLocator.getDeviceModule().getStorage().putString(micCodeKey, micCode);
            } else {
                micCode = "";
            }
        }
    }

    /**
     * 单例方法
     */
    public static EffectDownloadManager getInstance() {
        // Creates the single instance under the class lock on first use; later calls return the
        // same object. The first call runs the native mic query.
        if (instance == null) {
            synchronized (EffectDownloadManager.class) {
                if (instance == null) {
                    instance = new EffectDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * getDir creates the private "effect" directory if needed. A null context leaves the earlier
     * context and effectDir in place.
     */
    public void init2(Context context) {
        if (context != null) {
            this.context = context;
            effectDir = context.getDir("effect", Context.MODE_PRIVATE).getPath() + "/";
        }
    }

    /**
     * The local copy is applied at once so a model is available before the network answers. The
     * config check that follows runs through a callback.
     */
    public void load() {
        if (downloading) {
            return;
        }

        downloading = true;

        // 本地读取
        loadEffectFile();

        // 网络获取md5进行下载
        fetchConfig();
    }

    public EffectModel getEffectModel() {
        return effectModel;
    }

    /**
     * Only a non-empty code that differs from micCode and contains "TLCY" triggers a change. The
     * model is reselected from the local copy and EffectManager's list is cleared. This new code
     * is not written to storage.
     */
    public void checkMicChange() {
        // 检查一次mic状况
        String micD = null;
        if (KaraokeDirectPcmProxy.getInstance().init(ClientServiceLocator.clientType)) {
            micD = KaraokeDirectPcmProxy.getInstance().getProxy().getMicDeviceInfo();
        }

        if (!TextUtils.isEmpty(micD) && !micD.equals(micCode) && micD.contains("TLCY")) {
            micCode = micD;
            loadEffectFile();
            // EffectManager rebuilds its list only when it is empty, so clearing it makes the next
            // getEffectTypeList use the newly selected model.
            EffectManager.getInstance().getEffectTypeList().clear();
        }
    }

    /**
     * Streams the URL into fileName under effectDir on a new thread, with 30-second connect and
     * read timeouts. The live copy is replaced only after a complete read and a matching md5. Any
     * exception is logged and leaves the old file in place.
     */
    private void downloadEffect(final String downloadUrl, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(downloadUrl);
                    Log.e("downloadEffect", "url:" + downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();// 打开连接
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.connect();
                    inputStream = conn.getInputStream();
                    int fileSize = conn.getContentLength();
                    int progress = 0;
                    // 创建文件存放路径,如果路径不存在则创建
                    File destinationDir = new File(effectDir);
                    if (!destinationDir.exists()) {
                        destinationDir.mkdir();
                    }

                    File destinationFile = new File(effectDir + fileName);
                    // The temporary path is the destination path with "tmp" appended, so a partial
                    // download never overwrites the live copy.
                    File tmpDestinationFile = new File(destinationFile + "tmp");

                    tmpDestinationFile.setExecutable(true);
                    tmpDestinationFile.setReadable(true);
                    tmpDestinationFile.setWritable(true);

                    // The stream below opens in append mode, so leftovers from an earlier attempt
                    // must be removed first or the new bytes would be added after them.
                    if (tmpDestinationFile.exists()) {
                        tmpDestinationFile.delete();
                    }

                    fos = new FileOutputStream(tmpDestinationFile, true);

                    byte[] buffer = new byte[1024];
                    int length = 0;// 每次读取到的数据长度
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        progress += length;
                        fos.write(buffer, 0, length);// 写入输出流
                    }

                    fos.flush();
                    fos.close();

                    // After the loop has run to the end, length is always -1. An interrupted read
                    // throws and goes to the catch instead.
                    if (length == -1) {
                        // On mismatch the temporary file is dropped and the old copy stays in use.
                        if (matchesExpectedMd5(tmpDestinationFile)) {
                            // The old copy is removed first so the rename has a free target name.
                            if(destinationFile.exists()) {
                                destinationFile.delete();
                            }
                            tmpDestinationFile.renameTo(destinationFile);
                            success = true;
                        } else {
                            Log.e("downloadEffect", "md5 mismatch");
                            tmpDestinationFile.delete();
                        }
                    }

                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("downloadEffect", "failed:" + e.getMessage());
                } finally {
                    closeQuietly(fos);
                    closeQuietly(inputStream);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Cleared after cleanup whatever the outcome, which lets the next load start a new
                // check.
                downloading = false;
                if (success) {
                    // Reparses and forces EffectManager's rebuild only when a verified file was
                    // swapped in.
                    loadEffectFile();
                    EffectManager.getInstance().getEffectTypeList().clear();
                }
            }
        }).start();
    }

    /**
     * Reads the whole file as UTF-8 text and maps its "effects" array to EffectModel entries with
     * Gson. Without a "TLCY" mic code, the first entry is taken. Otherwise the first entry with a
     * micModel string contained in micCode is taken. For example, micCode "XTLCY-A2" with entries
     * ["A1"] and ["A2"] selects the second entry. A missing file, missing key, parse error or no
     * match leaves effectModel unchanged.
     */
    private void loadEffectFile() {
        File file = new File(effectDir + effectFileName);
        if (file.exists()) {
            Log.e("fxdev", "initEffectModel---------file.exists------");
            String json = "";
            ArrayList<EffectModel> effectModels = new ArrayList<>();
            BufferedReader br = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                br = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = br.readLine()) != null) {
                    json += line + "\n";
                }

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("effects")) {
                    // 获取音效模型
                    JSONArray jsonArray = jsonObject.getJSONArray("effects");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<EffectModel>>() {
                    }.getType();
                    effectModels = gson.fromJson(jsonArray.toString(), type);
                } else {
                    // A document without "effects" keeps whatever model was selected before.
                    return;
                }

                if (effectModels == null) {
                    return;
                }

                for (EffectModel m : effectModels) {
                    if (TextUtils.isEmpty(micCode) || !micCode.contains("TLCY")) {
                        // 默认给一个配置
                        effectModel = m;
                        break;
                    } else {
                        // 按麦克风型号匹配
                        if (m != null && m.micModel != null) {
                            for (String model : m.micModel) {
                                Log.e("fxdev", "initEffectModel---------micCode-----" + micCode);
                                Log.e("fxdev", "initEffectModel---------model.micModel-----" + m.micModel);
                                // Substring match: the mic code only has to contain the listed
                                // model string.
                                if (micCode.contains(model)) {
                                    effectModel = m;
                                    Log.e("fxdev", "initEffectModel--------micCode.contains--micModel--" + model);
                                    return;
                                } else {
                                    Log.e("fxdev", "initEffectModel- wai-effectModel-----" + effectModel);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parse and read errors are swallowed; the reader is still closed in finally.
                e.printStackTrace();
            } finally {
                closeQuietly(br);
            }
        }
    }

    /**
     * Sends the device model and device to the config service and looks only at the first entry of
     * content.sound. The remote md5 is lowercased and compared with the local file's lowercased
     * md5, so a difference in letter case alone does not trigger a download.
     */
    private void fetchConfig() {
        // 获取config，解析音乐绿地址，md5，不一样则下载，一样则不作处理。
        ConfigServiceImpl.getInstance().getConfig(new ConfigParams(DeviceInfoHolder.getInstance().getModel(), DeviceInfoHolder.getInstance().getDevice()),
                new ResultCallback<ConfigRespons>() {
                    @Override
                    public void onSuccess(ConfigRespons respons) {
                        if (respons.content != null && respons.content.sound != null && respons.content.sound.size() > 0) {
                            SoModel model = respons.content.sound.get(0);
                            Log.e("fxdev", "getConfigEffect---------model.url===" + model.url);
                            // A null md5 goes to the download branch, and then expectedMd5 is
                            // null, so the file is accepted without a check.
                            if (model.md5 != null && model.md5.toLowerCase().equals(getLocalMd5())) {
                                // 已经是最新的，什么都不处理
                                downloading = false;
                            } else {
                                // 下载，切换逻辑
                                expectedMd5 = model.md5;
                                downloadEffect(model.url, effectFileName);
                            }
                        } else {
                            downloading = false;
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the local model stays as loaded and only the flag is
                        // released.
                        downloading = false;
                    }
                });
    }

    /**
     * Compares the file hash with the trimmed expected value, ignoring case. A null hash counts as
     * a mismatch.
     */
    private boolean matchesExpectedMd5(File file) {
        String md5 = expectedMd5;
        if (md5 == null) {
            return true;
        }
        String actual = FileHasher.getFileMd5(file.getAbsolutePath());
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    /**
     * Accepts null and ignores close errors. The finally blocks rely on this after the streams may
     * already have been closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the lowercased md5 of the live copy, or "" when the file does not exist.
     */
    private String getLocalMd5() {
        File file = new File(effectDir + effectFileName);
        if (file.exists()) {
            return FileHasher.getFileMd5(file.getAbsolutePath()).toLowerCase();
        }
        return "";
    }
}
