/*
 * Connects the karaoke app to a native direct-PCM audio library. Static fields hold process-wide
 * state: sample rate, play type, native handles and volume mode. Native methods do the audio work,
 * and the KaraokeDirectPcm overrides wrap them with platform checks. init must run first: it picks
 * the sample rate for the platform type, checks that the needed shared libraries are registered
 * with SoManager, and runs the native card-policy setup once. startPlay stores the handle that
 * pause, seek, pitch, accompany and progress calls then pass on, and a main-thread runnable polls
 * progress every 40 ms until stopPlay; Open and Close manage a second handle on a background task.
 */
package com.ralnenix.jni;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.config.SoManager;
import com.ralnenix.logging.Logger;

/**
 * Instances usually come from getDirectPcm, which caches one in directpcm. Most state is static,
 * so any second instance shares sample rate, handles and flags with the first; only isPlaying,
 * listener, handler and runnable belong to each instance.
 */
public class DirectPcm implements KaraokeDirectPcm {
    /**
     * Multiplied into the music volume by setPcmVolume when SystemVolumeDMA is true, except for
     * one platform type. It is not assigned anywhere in this class.
     */
    public static int SystemVolume;
    /**
     * Library key looked up in SoManager by init. Every platform path that reaches the library
     * check requires it.
     */
    public static String directPcmFlag = "directpcm";
    /**
     * Second library key, required along with directPcmFlag for every platform type outside the
     * short list in init.
     */
    public static String middleFlag = "middle";
    /**
     * Set true for two platform types in the switch, and replaced by getHisiDMAMode() == 1 for a
     * listed set once the libraries are found. It chooses which volume formula setPcmVolume uses.
     */
    public static boolean SystemVolumeDMA = false;

    /**
     * Makes CardPolicyInit run at most once per process, even when init is entered again after an
     * earlier failure.
     */
    private static boolean isCardPolicyInit = false;
    /**
     * Starts at 44100 and is overwritten by init. getSampleRate reads it, and seekPlay reaches it
     * through the proxy.
     */
    public static int sampleRate = 44100;
    /**
     * Class name that getDirectPcm can load by reflection to build the shared instance.
     */
    public static String directPcmClass = "com.ralnenix.jni.DirectPcm";
    public static DirectPcm directpcm;
    /**
     * Platform type from the last init call that got past the early return. It is null until then,
     * and the phone and tv values make most wrappers return early.
     */
    public static PlatformConfig.PlatformType mType;
    public native void setPitch(int pitch, long handle);

    public native void SetCollectPolicy(int policy);

    /**
     * Its result is kept in playHandle by the Open path and later released with stop by the Close
     * path.
     */
    public native long startFirst();

    public native void stop(long handle);

    public native void seekPlayDone(long data, int seek);

    /**
     * startPlay passes its four arguments through in order, and the returned handle becomes
     * nativeHandle.
     */
    public native long start(long GKfile, long start, long End, long direct);

    public native void setPause(int pause, long handle);

    /**
     * Handle of the current startPlay session, where 0 means none. stopPlay resets it to 0, and
     * several wrappers skip the native call while it is 0.
     */
    private static long nativeHandle = 0;

    /**
     * Separate handle owned by the Open/Close task, independent of nativeHandle.
     */
    public static long playHandle = 0;

    /**
     * Changed only by init, to 0 or 1, for a few platform types. getPlaytype reports it, and
     * startPlay forwards the proxy's value to settvtype.
     */
    public static int playtype = 0;

    /**
     * The value returned here is what the polling runnable hands to onPlayDone every 40 ms.
     */
    public native int getPlayDone(long handle);

    public native void startAac(int seek);

    public native void BeforeMedia();

    public native void setVolume(int musicVolume, int micVolume, int enhence);

    public native void setEffectCustom(int id, int[] tempo, int ts, int[]semitones, float[]formant, int[] echoDelays, int echoNum);
    public native void setEffect(int id);

    public native int IsPlayExit();

    public static int defaultMicVolume = 80;
    public static int defaultMusicVolume = 80;

    /**
     * Set by startPlay and cleared by stopPlay. The polling runnable reschedules itself only while
     * it is true.
     */
    protected boolean isPlaying;

    /**
     * Receives progress callbacks. It may be null, which onPlayDone checks.
     */
    protected DirectPcmListener listener;

    public native int setMixEq(int[] volume, float[] volumes, int[] fvolumes, int mixEqNum, int mixEqCenter);

    public native int checkHeadSet(int stereo);

    public native int GetHisiDMAMode();
    public native String GetInUseDeviceInfo();
    public native String GetSerialnum();
    public native int MicrophoneRateCompatibleFlag();
    public native void CardPolicyInit();
    public native int isUsbMic();

    public native int settvtype(long tvType, int type);
    public native void setIsAccompany(int accompany, long handle);
    public native void setIsRec(int rec, long handle);
    @Override
    public native void setLineinPolicy(int policy);

    /**
     * Cached result of the library check. Once it is true, init returns at once, so mType and
     * sampleRate keep the values from the first successful call.
     */
    static boolean isSuccess = false;
    public DirectPcm() {

    }

    /**
     * Returns whether direct PCM can be used. It picks the sample rate and play settings from the
     * platform type, then checks that the shared libraries are present and performs one-time
     * native setup.
     */
    @Override
    public boolean init(PlatformConfig.PlatformType type) {
        Logger.debug("direct", "init-------------isSuccess=" + isSuccess);
        Logger.debug("direct", "init-------------SystemVolumeDMA=" + SystemVolumeDMA);
        // Repeat calls after a success skip everything below, including reassigning mType.
        if (isSuccess) {
            return true;
        }
        // Assigned before the library check, so the phone/tv short-circuits in other methods apply
        // even when init later returns false.
        mType = type;
        // Each type maps to 44100 or 48000, and a few also set playtype or SystemVolumeDMA; any
        // type not listed gets 44100 through the default. For example, a type set to 48000 makes
        // getSampleRate return 48000, and seekPlay then turns 1000 into 100 * 480 = 48000.
        switch (type) {
            case TV_Huawei_Demo_Box:
                sampleRate = 44100;
            case TV_skyworth_mstar638_E5:
            case TV_skyworth_mstar638:
            case TV_skyworth_mstar918_U2:
                sampleRate = 44100;
                break;
            case TV_skyworth_G6_rtk2991:
            case TV_skyworth_9R20_E3500:
                sampleRate = 44100;
                break;
            case TV_skyworth_G8210_9R50:
                sampleRate = 48000;
                break;
            case TV_mstar_ms828e_skyworth_G6:
                sampleRate = 44100;
                break;
            case TV_Hisense_mtk5329:
                sampleRate = 48000;
                break;
            case TV_Hisense_mtk5507:
                sampleRate = 48000;
                break;
            case TV_hisense_mstar828:
            case TV_hisense_mstar648:
            case TV_hisense_mstar838:
                sampleRate = 48000;
                break;
            case TV_hisense_mstar938:
                sampleRate = 48000;
                break;
            case TV_skyworth_s9300_rtk2998:
                sampleRate = 44100;
                break;
            case TV_haimeidi_haisi3798:
                sampleRate = 44100;
                break;
            case TV_haimeidi_rk3229:
                sampleRate = 44100;
                break;
            case TV_skyworth_ms938_A2:
            case TV_skyworth_ms838_N2:
            case TV_skyworth_ms938_A2_VOLUME:
            case TV_skyworth_mstar648_G6A:
            case TV_skyworth_mstar_E3:
                sampleRate = 48000;
                break;
            case TV_skyworth_mstar658_G30:
                sampleRate = 44100;
                break;
            case TV_allwinner_h3_yst:
                sampleRate = 44100;//全志H3
                break;
            case TV_TCL_mstar918:
                sampleRate = 44100;
                break;
            case TV_jimi_ms918:
                sampleRate = 44100;
                break;
            case TV_TCL_mtk5507:
                sampleRate = 48000;
                break;
            case TV_TCL_mstar828:
                sampleRate = 48000;
                break;
            case TV_Gongban_ms938:
                sampleRate = 44100;
                break;
            case TV_Panda_haisiv600:
            case TV_Whaley_haisi_general:
                sampleRate = 44100;
                break;
            case TV_TCL_mtk5505:
                sampleRate = 44100;
                break;
            case TV_TCL_amlogicAm6c:
                sampleRate = 44100;
                break;
            case TV_TCL_mstar901:
                sampleRate = 44100;
                break;
            case TV_TCL_amlogicT968:
                sampleRate = 48000;
                break;
            case TV_Panada_amlogicT960:
                sampleRate = 48000;
                break;
            case TV_TCL_mstar938:
                sampleRate = 48000;
                break;
            case TV_TCL_mstar838:
                sampleRate = 48000;
                break;
            case TV_amlogic_gongban_905:
                sampleRate = 44100;
                break;
            case TV_skyworth_amlogic_868:
            case TV_amlogic_t866_skyworth:
                sampleRate = 48000;
                break;
            case TV_skyworth_amlogict968:
                sampleRate = 44100;
                break;
            case Using_rk3128_usb:
                sampleRate = 44100;
                break;
            case Using_rk3128_linin:
                sampleRate = 44100;
                break;
            case TV_amlogics805_skyworth_box:
                sampleRate = 44100;
                break;
            case TV_amlogics802_skyworth_box:
                sampleRate = 44100;
                break;
            case TV_amlogics905_skyworth_box:
                sampleRate = 44100;
                break;
            case TV_mstar_ms938_skyworth_S9300:
                sampleRate = 48000;
                break;
            case TV_mstar_ms828_skyworth_U55C:
            case TV_mstar_skyworth_general:
            case TV_skyworth_mstar848:
                sampleRate = 48000;
                break;
            case TV_TCL_rtk2995:
                sampleRate = 44100;
                break;
            case allwinner:
                sampleRate = 44100;//全志 盒子
                break;
            case haisi:
                sampleRate = 44100;
                break;
            case TV_hisi_3798mv100_offline:
                sampleRate = 44100;
                break;
            case rockchip:
                sampleRate = 44100;
                break;
            case TV_yajia_rk3128_voicebox:
                sampleRate = 44100;
                break;
            case TV_haier_haisi3751V510:
                sampleRate = 44100;
                break;
            case TV_amlogic_haier_t866:
                sampleRate = 48000;
                break;
            case TV_amlogic_haier_t968:
                sampleRate = 48000;
                break;
            case TV_mstar_konka_ms918:
                sampleRate = 44100;
                break;
            case TV_mstar_tpv_ms918:
                sampleRate = 44100;
                break;
            case TV_mstar_foxconn_ms918:
                sampleRate = 44100;
                break;
            case TV_mstar_gxgd_ms918:
                sampleRate = 44100;
                break;
            case TV_amlogic_t866_damai:
                sampleRate = 44100;
                break;
            case TV_amlogic_s805_greatvision:
            case TV_amlogic_tongfang_s812:
                sampleRate = 44100;
                break;
            case TV_mstar_waixingkeji_ms628:
                sampleRate = 44100;
                break;
            case TV_haisi_3751_skyworth_G9200:
                sampleRate = 44100;
                break;
            case TV_haisi_3751_skyworth_online:
            case TV_skyworth_haisi_general:
            case TV_haisi_3751_hisense_Ec650_preassemble:
            case TV_haisi_3751_hisense_Ec650:
            case TV_haisi_3751_skyworth_E6000:
            case TV_haisi_sc189cn:
            case TV_haisi_3798_sichuan_unicom:
            case TV_haisi_3751_skyworth_A55:
            case TV_haisi_8H91_skyworth_Q8:
            case TV_skyworth_haisi811:
                sampleRate = 44100;
                break;
            case TV_amlogic_sc189cn:
                sampleRate = 44100;
                break;
            case TV_amlogic_sichuan_unicom:
                sampleRate = 44100;
                break;
            case TV_ms918_letv:
                sampleRate = 44100;
                break;
            case TV_ms928_letv:
                sampleRate = 44100;
                break;
            case TV_qualcomm8994_letv:
                sampleRate = 44100;
                break;
            case TV_mstar_ms928_skyworth_S9300:
                sampleRate = 44100;
                break;
            case TV_rk3128_kaiboer:
                sampleRate = 44100;
                break;
            case TV_ms628_haiertongshuai:
                sampleRate = 44100;
                break;
            case TV_hisi_3719_dydz:
                sampleRate = 48000;
                break;
            case TV_mstar_pubboard:
                sampleRate = 48000;
                break;
            case TV_rk3368_kaiboer:
                sampleRate = 44100;
                break;
            case TV_mstar_jinruixian_ms628:
                sampleRate = 44100;
                break;
            case TV_mstar_jinruixian_ms638:
                sampleRate = 44100;
                break;
            case TV_mstar_ms638_huanqiuzhida:
                sampleRate = 44100;
                break;
            case TV_rk3368_skyworth_box:
                sampleRate = 44100;   //RK3368
                break;
            case TV_allwinner_h3_kaiboer:
                sampleRate = 44100;
                break;//全志 盒子 H3
            case TV_allwinner_h8_kaiboer:
                sampleRate = 44100;//全志 盒子 H8
                break;
            case TV_haisi_tianjin_unicom:
                sampleRate = 44100;
                break;
            case TV_rk312x_tianjin_unicom:
                sampleRate = 44100;
                break;
            case TV_ms828_cantv:
                sampleRate = 44100;
                break;
            case tv:
            case phone:
            case TV_skyworth_tv_general:
                sampleRate = 44100;
                break;
            case TV_mstar_haier_638:
                sampleRate = 44100;
                break;
            case TV_cvte_mstar628:
                sampleRate = 44100;
                break;
            case phone_zte_qualcomm_8994:
                sampleRate = 48000;
                break;
            case TV_amlogict866_baofeng:
                sampleRate = 44100;
                break;
            case TV_mstart_sc189cn:
                sampleRate = 44100;
                break;
            case TV_rockchip_sc189cn:
                sampleRate = 44100;
                break;
            case TV_sharp_haisi3751_V600:
                sampleRate = 44100;
                break;
            case TV_boguang_haisi3751_V600:
                sampleRate = 44100;
                break;
            case TV_skyworth_box_aml_905:
                sampleRate = 44100;
                break;
            // The playtype picked in this and the next few cases is what startPlay forwards to
            // settvtype for the three platform types it checks.
            case TV_sharp_mstar_838:
                sampleRate = 48000;
                playtype=0;
                break;
            case TV_sharp_mstar_648:
                sampleRate = 48000;
                playtype=1;
                break;
            case TV_sharp_mstar_638:
                sampleRate = 48000;
                playtype=0;
                break;
            case TV_hisense_mstar348:
                sampleRate = 48000;
                break;
            case TV_changhong_mstar_648:
                sampleRate = 48000;
                playtype=1;
                break;
            case TV_changhong_mstar_838:
                sampleRate = 48000;
                playtype=1;
                break;
            case TV_changhong_mstar_848:
                sampleRate = 48000;
                playtype=1;
                break;
            case TV_changhong_mtk:
                sampleRate = 48000;
                break;
            case TV_hampoo_box:
                sampleRate = 48000;
                break;
            case TV_orange_amlogicT960:
                sampleRate = 48000;
                break;
            case TV_Avlight_AllwinnerH3:
                sampleRate = 48000;
                break;
            case TV_Avlight_Amlogic:
                sampleRate = 48000;
                break;
            // Both types start in DMA volume mode here; for one of them init overwrites the flag
            // later from the native DMA query if the libraries are found.
            case TV_TCL_hsv811:
            case TV_sharp_hsv811:
                SystemVolumeDMA = true;
                sampleRate = 44100;
                break;
            case TV_changhong_haisi_553:
                sampleRate = 44100; break;
            case TV_changhong_haisi_551:
                sampleRate = 44100;
                break;

            // Unlisted platform types fall back to 44100 without touching playtype or
            // SystemVolumeDMA.
            default:
                sampleRate = 44100;
                break;

        }
        Logger.debug("direct", "mType=" + mType);
        Logger.debug("direct", "sampleRate=" + sampleRate);
        Logger.debug("direct", "isSharpMic=" + AppConfig.isSharpMic);
        // Returns true without checking the libraries, setting isSuccess or running
        // CardPolicyInit, so the next init call goes through the switch again.
        if(AppConfig.isSharpMic) {
            return true;
        }else if(mType ==PlatformConfig.PlatformType.TV_sharp_mstar_838 ||mType ==PlatformConfig.PlatformType.TV_infocus_mstar_338
                ||mType ==PlatformConfig.PlatformType.TV_boguang_haisi3751_V600
                ||mType ==PlatformConfig.PlatformType.TV_infocus_mstar_638 ||mType ==PlatformConfig.PlatformType.TV_sharp_mstar_648
                ||mType ==PlatformConfig.PlatformType.TV_sharp_haisi3751_V600||mType ==PlatformConfig.PlatformType.TV_Avlight_AllwinnerH3
                ||mType ==PlatformConfig.PlatformType.TV_LeHua_haisi||mType ==PlatformConfig.PlatformType.TV_sharp_mstar_638) {
            // For this listed set of platform types only the direct-pcm library has to be
            // registered.
            isSuccess = SoManager.getInstance().containsSo(directPcmFlag);
        }else {
            // Every other platform type needs both libraries registered for init to succeed.
            isSuccess = SoManager.getInstance().containsSo(directPcmFlag)
                    && SoManager.getInstance().containsSo(middleFlag);
        }

        if (isSuccess) {
            // The generic phone and tv types stop here with isSuccess true. They skip the DMA
            // query and card-policy setup, and later init calls return early.
            if (mType == PlatformConfig.PlatformType.phone || mType == PlatformConfig.PlatformType.tv) {
                return isSuccess;
            }
            if (mType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble
                    || mType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650
                    ||mType == PlatformConfig.PlatformType.TV_changhong_haisi_551
                    ||mType ==PlatformConfig.PlatformType. TV_changhong_haisi_811
                    ||mType == PlatformConfig.PlatformType.TV_TCL_hsv811) {
                // The native DMA-mode query returns 1 to mean the volume path uses DMA scaling;
                // any other value turns the flag off.
                SystemVolumeDMA = getHisiDMAMode() == 1;
            }
            Logger.debug("jdoe","DirectPcm ---> SystemVolumeDMA"+ SystemVolumeDMA);
            // The guard keeps CardPolicyInit to one run, even if isSuccess were somehow reset and
            // init ran again.
            if (!isCardPolicyInit) {
                CardPolicyInit();
                isCardPolicyInit = true;
            }
        }
        Logger.debug("direct", "isSuccess=" + isSuccess);
        return isSuccess;

    }

    /**
     * Returns 0 for the generic phone and tv types without calling native code; otherwise returns
     * the native mode, where 1 means DMA.
     */
    @Override
    public int getHisiDMAMode() {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv) {
            return 0;
        }
        return GetHisiDMAMode();
    }

    /**
     * Returns null for the generic phone and tv types; otherwise returns the native description of
     * the microphone in use.
     */
    @Override
    public String getMicDeviceInfo() {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv) {
            return null;
        }
        return GetInUseDeviceInfo();
    }

    /**
     * Returns null for the generic phone and tv types; otherwise returns the native serial string.
     */
    @Override
    public String getMicSerialnum() {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv) {
            return null;
        }
        return GetSerialnum();
    }

    /**
     * Runs off the calling thread. The first argument chooses OPEN or CLOSE, and any other value
     * does nothing.
     */
    private class OpenOrCloseAsyncTask extends AsyncTaskCompat<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... voids) {

            if (voids[0] == OPEN) {
                Logger.debug("Karaoke", "Open-----playHandle: =" + playHandle);
                Logger.debug("Karaoke", "GetInUseDeviceInfo---current--serialnum: =" + GetInUseDeviceInfo());
                // startFirst runs only when the in-use device string is non-empty and contains the
                // marker, either as written or after upper-casing. Otherwise MeetState stays
                // false, so a later Open can try again.
                if (!TextUtils.isEmpty(GetInUseDeviceInfo()) && (GetInUseDeviceInfo().contains("TLCY") || GetInUseDeviceInfo().toUpperCase().contains("TLCY"))) {
                    playHandle = startFirst();
                    MeetState = true;
                    Logger.debug("Karaoke", "Open-----playHandle: =" + playHandle);
                }else{
                    Logger.debug("Karaoke", "GetInUseDeviceInfo---others--serialnum: =" + GetInUseDeviceInfo());
                }
                // Cleared on both branches, so a failed match does not block later Open calls.
                isOpenPending = false;
            } else if (voids[0] == CLOSE) {
                Logger.debug("Karaoke", "Close-----playHandle: =" + playHandle);
                // A zero handle means nothing is open, so stop is skipped and MeetState is left
                // unchanged.
                if (playHandle != 0) {
                    stop(playHandle);
                    playHandle = 0;
                    MeetState = false;
                }
            }
            return null;
        }
    }


    /**
     * Lazily creates and caches the shared instance; once one exists, className is ignored. If
     * reflection throws one of the caught exceptions, the stack trace is printed, directpcm stays
     * null and null is returned, so the next call tries again.
     */
    public static DirectPcm getDirectPcm(String className) {
        if (null != directpcm)
            return directpcm;
        try {
            directpcm = (DirectPcm) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return directpcm;
    }

    /**
     * Command codes passed as the single argument to OpenOrCloseAsyncTask.
     */
    private static final int OPEN = 1;
    private static final int CLOSE = 0;
    /**
     * True while playHandle holds a session opened by startFirst, and set back to false when Close
     * stops it.
     */
    public static boolean MeetState = false;
    /**
     * Set on the caller's thread and cleared on the background thread; volatile makes the clear
     * visible. It keeps a second Open from queuing while one is still running.
     */
    private static volatile boolean isOpenPending = false;

    /**
     * Queues an open only when no session is active and none is pending.
     */
    public void Open() {
        if (!MeetState && !isOpenPending) {
            isOpenPending = true;
            new OpenOrCloseAsyncTask().execute(OPEN);
        }
    }

    /**
     * Queues a close only while a session is active. There is no pending guard, so two quick calls
     * queue two tasks, and the second finds playHandle at 0 and does nothing.
     */
    public void Close() {
        if (MeetState)
            new OpenOrCloseAsyncTask().execute(CLOSE);
    }

    public String getName() {
        return null;
    }

    public boolean getPlayState() {
        return isPlaying;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }



    /**
     * Bound to the main looper, so the progress runnable and listener callbacks run on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls progress every 40 ms, about 25 times per second. Because isPlaying is checked on each
     * run, stopPlay ends the loop at the next tick without removing callbacks.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                int playDone = getPlayDone();
                onPlayDone(playDone);
                handler.postDelayed(runnable, 40);
            }
        }
    };

    /**
     * Does nothing for the generic phone and tv types; otherwise passes the effect arrays straight
     * to the native call.
     */
    @Override
    public void setEffectCustomPcm(int id, int[] tempo, int ts, int[]semitones, float[]formant, int[] echoDelays, int echoNum) {
        if(mType == PlatformConfig.PlatformType.phone
                ||mType ==PlatformConfig.PlatformType.tv){
            return;
        }
        Logger.debug("directPcm","setEffectCustomPcm:------------effectId="+id);
        setEffectCustom(id, tempo, ts, semitones, formant, echoDelays, echoNum);
    }


    /**
     * Unlike most wrappers, this one has no phone/tv check, so the native call always happens.
     */
    @Override
    public void setAudioOutputChannel(int chanel) {
        Logger.debug("directPcm","output_device:"+chanel);
        setOutputChannel(chanel);
    }

    @Override
    public int putMusicBuffer(byte[] musicPackData, int length) {
        return 0;
    }

    /**
     * Returns 0 for the generic phone and tv types; otherwise returns the native result. The
     * arguments keep their order, so length becomes mixEqNum and positon becomes mixEqCenter.
     */
    @Override
    public int setPcmMixEq(int[] data, float[] data1, int[] data2, int length, int positon) {
        Logger.debug("directPcm","setPcmMixEq---------");
        if(mType == PlatformConfig.PlatformType.phone
                ||mType ==PlatformConfig.PlatformType.tv){
            return 0;
        }
        return setMixEq(data, data1, data2, length, positon);
    }

    @Override
    public int putData(byte[] buffer, int len) {
        return 0;
    }

    @Override
    public int getVoiceBuffer(byte[] buffer, int len) {
        return 0;
    }

    @Override
    public int getScoreBuffer(byte[] buffer, int len) {
        return 0;
    }

    @Override
    public void setPcmEffect(int effectId) {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv) {
            return;
        }
        Logger.debug("directPcm","setPcmEffect------------_effect="+effectId);
       setEffect(effectId);
        Logger.debug("directPcm","setPcmEffect-----after----");
    }

    /**
     * Does nothing for the generic phone and tv types, and the third native argument is always
     * 100. In DMA mode the music level is scaled by SystemVolume, except for one platform type:
     * with SystemVolume 2 and music 50, setVolume receives 100.
     */
    @Override
    public void setPcmVolume(int volumeMusic, int volumeMic, int volumeRever) {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv
               ) {
            return;
        }
        Logger.debug("directPcm","setPcmVolume---------flag="+volumeMic+"---------volume="+volumeMusic+"--SystemVolumeDMA="+SystemVolumeDMA+"---SystemVolume="+SystemVolume);
        if(SystemVolumeDMA){
            // This platform type passes the music level unscaled even in DMA mode.
            if(mType == PlatformConfig.PlatformType.TV_changhong_haisi_811){
                setVolume(volumeMusic,volumeMic,100);
            }else {
                setVolume(SystemVolume * volumeMusic,volumeMic,100);
            }
        }else {
            setVolume(volumeMusic,volumeMic,100);
        }
        Logger.debug("directPcm","setPcmVolume-------after");
    }


    /**
     * 改变伴唱
     *
     * @param acc
     */
    @Override
    public int setIsAccompany(int acc) {
        // Returns 0 without a native call when no session is active, and 1 after forwarding the
        // value.
        if (nativeHandle == 0) {
            return 0;
        } else {
            setIsAccompany(acc, nativeHandle);
        }

        return 1;
    }

    @Override
    public int setIsRec(int rec) {
            // Passes nativeHandle as it is, even 0, and returns 1 in every case.
            setIsRec(rec, nativeHandle);
        return 1;
    }

    /**
     * Does nothing for the generic phone and tv types; otherwise forwards the collection policy
     * value.
     */
    @Override
    public void setMicPolicy(int value) {
        if (mType == PlatformConfig.PlatformType.phone
                || mType == PlatformConfig.PlatformType.tv) {
            return;
        }
        SetCollectPolicy(value);
    }

    @Override
    public int getPlaytype() {
        return playtype;
    }

    /**
     * Skips the call when no session is active; otherwise passes the handle first and the value
     * second to the native overload.
     */
    public void settvtype(int pitch) {
        if (nativeHandle != 0) {
            settvtype(nativeHandle, pitch);
        }
    }

    /**
     * Forwards with the current handle as it is, including 0 when no session is active.
     */
    @Override
    public void setPitch(int pitch) {
        setPitch(pitch, nativeHandle);
    }

    /**
     * 更新播放进度
     */
    public void onPlayDone(int delay) {
        // Progress is dropped when no listener is set.
        if (listener != null)
            listener.onDirectPcmPlayDone(delay);
    }

    @Override
    public int getPlayDone() {
        return getPlayDone(nativeHandle);
    }

    /**
     * start must run first so nativeHandle is valid before settvtype. Removing callbacks before
     * posting keeps a second startPlay from running two polling loops. isPlaying is set before the
     * post so the first tick reschedules itself.
     */
    @Override
    public void startPlay(long MusicFileList, long VocalFileList, long AccVol, long VoicedVol) {
        nativeHandle = start(MusicFileList, VocalFileList, AccVol, VoicedVol);
        Logger.debug("directPcm","--------startPlay-----before------nativeHandle="+nativeHandle);
        if (mType == PlatformConfig.PlatformType.TV_sharp_mstar_838 || mType == PlatformConfig.PlatformType.TV_sharp_mstar_648 ||mType == PlatformConfig.PlatformType.TV_sharp_mstar_638) {
           settvtype(KaraokeDirectPcmProxy.getInstance().getPlaytype());
        }
        isPlaying = true;
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        Logger.debug("directPcm","--------startPlay-----------after="+nativeHandle);
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        Logger.debug("directPcm","--------stopPlay-----------before="+nativeHandle);
        // Acts only while playing. Clearing isPlaying stops the runnable at its next tick, and
        // resetting nativeHandle to 0 makes the handle-guarded wrappers skip their native calls.
        if (isPlaying) {
            isPlaying = false;
            stop(nativeHandle);
            nativeHandle = 0;
            Logger.debug("directPcm","--------stopPlay-----------after="+nativeHandle);
        }
    }



    @Override
    public void seekPlay(int seek) {
        if (nativeHandle != 0) {
            // Scales seek by sampleRate / 100 after dividing by 10, with integer division at each
            // step, so 1234 at 44100 becomes 123 * 441 = 54243. This turns a millisecond value
            // into a sample count, and the rate comes from the proxy.
            seek = seek / 10 * (KaraokeDirectPcmProxy.getInstance().getSampleRate() / 100);

            seekPlayDone(nativeHandle, seek);
        }
    }



    /**
     * Returns 1 after forwarding the pause value to the active session, or 0 when there is none.
     */
    @Override
    public int setPause(int pause) {
        Logger.debug("directPcm","--------setPause-----------nativeHandle="+nativeHandle);
        if (nativeHandle != 0) {
            setPause(pause, nativeHandle);
            Logger.debug("directPcm","--------setPause-----------after="+nativeHandle);
            return 1;
        }
        return 0;
    }


    /**
     * Passes the value straight through, with no platform or handle check.
     */
    @Override
    public void startAacPcm(int aacDataLen) {
        startAac(aacDataLen);
    }

    @Override
    public void setListener(DirectPcmListener listener) {
        this.listener = listener;
    }


    /**
     * Native target of setAudioOutputChannel.
     */
    public native void setOutputChannel(int chanel);

 }
