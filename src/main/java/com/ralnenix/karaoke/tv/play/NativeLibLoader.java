/*
 * Prepares and loads the native audio libraries the karaoke player needs, and reports through its
 * return value whether playback can go ahead. initPlugins first lets a download screen take over
 * if one is needed. On some devices it then sets permissions on the downloaded library files
 * through loadNativeLibs and chmodFile. After that it tries to load every library in turn. On
 * success it may switch the client type for one board family and returns true; on failure it
 * either shows a message and stops, or explains the state to the user and runs the shared callback
 * from CallbackManager.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.callback.CallbackManager;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.soconfig.SoDownloadActivity;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.Combination;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.libs.aacEncoder;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.config.SoManager;
import com.talbezo.karaoke.util.StorageUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.io.OutputStream;

public final class NativeLibLoader {

    /**
     * Only Sharp group devices are handled; on others nothing happens. A missing directory or one
     * with no entries returns quietly. Each entry whose name ends in "so" is passed to chmodFile
     * with its absolute path, and that test also matches names with no dot before "so".
     */
    public static void loadNativeLibs(String soDir) {


        if (DeviceModelChecker.getInstance().isSharpGroup()) {
            File f = new File(soDir);
            if (f == null || !f.exists()) {
                return;
            }

            File[] files = f.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            int len = files.length;
            for (int i = 0; i < len; i++) {
                String fName = files[i].getName();
                if (fName != null && !TextUtils.isEmpty(fName)) {
                    if (fName.endsWith("so")) {
                        String path = files[i].getAbsolutePath();
                        if (path != null && !TextUtils.isEmpty(path)) {
                            chmodFile(path);
                        }
                    }
                }
            }

        }
    }


    /**
     * 初始化各个插件
     */
    public static boolean initPlugins(Context context) {
        boolean isReady = false;


        // When the download activity is started, the method returns false right away and loads no
        // library on that call.
        if (SoDownloadActivity.startIfNeeded(context)) {
            return isReady;
        }

        // Permissions are set on the download directory only when useLocalSo is false.
        if (!com.ralnenix.karaoke.tv.AppConfig.useLocalSo) {
            loadNativeLibs(SoManager.soDir);
        }

        Boolean isAll = false;
        // The && chain short-circuits, so the first load that fails leaves every library after it
        // unloaded, and isAll stays false.
        if (KaraokeDirectPcmProxy.getInstance().init(ClientServiceLocator.clientType) && sscoreLib.load() && PcmSample.load() && AACDecoder.load() && aacEncoder.load() && AudioDecoder.load() && AudioUtil.load() && Combination.load() && LoopBuffer.load() && SoundTouch.load()) {
            isAll = true;
        } else {
            // On failure, the code checks whether every needed library file is present in
            // SoManager. If any file is missing, it shows a toast and returns false at once,
            // without running the CallbackManager callback. If all are present, control falls
            // through to the else branch below. On Sharp group devices this check runs only when
            // verifySoFiles is set, and it leaves out the two proxy flags.
            if (DeviceModelChecker.getInstance().isSharpGroup()) {
                if (com.ralnenix.karaoke.feature.AppConfig.verifySoFiles) {
                    if (!SoManager.getInstance().containsSo(PcmSample.flag)
                            || !SoManager.getInstance().containsSo(sscoreLib.flag)
                            || !SoManager.getInstance().containsSo(AACDecoder.flag)
                            || !SoManager.getInstance().containsSo(aacEncoder.flag)
                            || !SoManager.getInstance().containsSo(AudioDecoder.flag)
                            || !SoManager.getInstance().containsSo(AudioDecoder.flag_depend)
                            || !SoManager.getInstance().containsSo(AudioUtil.flag)
                            || !SoManager.getInstance().containsSo(Combination.flag)
                            || !SoManager.getInstance().containsSo(LoopBuffer.flag)
                            || !SoManager.getInstance().containsSo(SoundTouch.flag)) {

                        ToastHelper.showAppMessage(context, "插件下载异常，请联系客服反馈");
                        return isAll;
                    }
                }
            } else {
                // Non-Sharp devices always run this check, and the list adds the direct PCM and
                // middle proxy flags to the ten flags used above.
                if (!SoManager.getInstance().containsSo(KaraokeDirectPcmProxy.directPcmFlag)
                        || !SoManager.getInstance().containsSo(KaraokeDirectPcmProxy.middleFlag)
                        || !SoManager.getInstance().containsSo(PcmSample.flag)
                        || !SoManager.getInstance().containsSo(sscoreLib.flag)
                        || !SoManager.getInstance().containsSo(AACDecoder.flag)
                        || !SoManager.getInstance().containsSo(aacEncoder.flag)
                        || !SoManager.getInstance().containsSo(AudioDecoder.flag)
                        || !SoManager.getInstance().containsSo(AudioDecoder.flag_depend)
                        || !SoManager.getInstance().containsSo(AudioUtil.flag)
                        || !SoManager.getInstance().containsSo(Combination.flag)
                        || !SoManager.getInstance().containsSo(LoopBuffer.flag)
                        || !SoManager.getInstance().containsSo(SoundTouch.flag)) {
                    ToastHelper.showAppMessage(context, "插件下载异常，请联系客服反馈");
                    return isAll;
                }
            }

        }

        if (isAll) {
            // Hisilicon boards running in DMA mode switch to the DMA client type
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general
                    || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi811) {
                // DMA mode 1 switches the client type. AppConfig.deviceCode is updated with it
                // so both keep the same type. This is reached only after the proxy init succeeded.
                if (KaraokeDirectPcmProxy.getInstance().getProxy().getHisiDMAMode() == 1) {
                    ClientServiceLocator.clientType = PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma;
                    AppConfig.deviceCode = ClientServiceLocator.clientType.getCode();
                }
            }


            isReady = true;
        } else {
            // Reached when loading failed but no file check returned early. With too little space,
            // the dialog runs the shared callback both on confirm and on cancel. Otherwise a toast
            // is shown and the callback runs right away. In both cases the method returns false.
            if (!StorageUtils.hasEnoughSpace(SoManager.soDir, SoManager.minSpaceMb)) {
                com.ralnenix.karaoke.util.DialogHelper.showGuardedConfirmDialog(context, "内存不足，无法下载插件，暂时不能演唱歌曲哦，请您先清理内存", "知道了", new BaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CallbackManager.getInstance().invokeCallback();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        CallbackManager.getInstance().invokeCallback();
                    }
                });
            } else {
                ToastHelper.showAppMessage(KaraokeApplication.getAppContext2(), "插件正在下载中，请您稍后尝试");
                CallbackManager.getInstance().invokeCallback();
            }
        }

        return isReady;
    }

    /**
     * Runs chmod as a separate process and waits for it to finish. Any exception is
     * printed and swallowed.
     */
    private static void chmodFile(String fileName) {

        try {

            // Mode 755 gives the owner read, write and execute, and gives everyone else read and
            // execute.
            String command = "chmod 755 " + fileName;

            Runtime runtime = Runtime.getRuntime();

            Process proc = runtime.exec(command);
            try {

                OutputStream outputStream = proc.getOutputStream();
                try {
                    // The command text is also written to the process's standard input, and the
                    // stream is closed in finally before waitFor.
                    outputStream.write(command.getBytes());
                } finally {
                    outputStream.close();
                }
                proc.waitFor();
            } finally {
                // destroy sits in finally so the process is ended even when writing or waiting
                // throws.
                proc.destroy();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }


    }


}
