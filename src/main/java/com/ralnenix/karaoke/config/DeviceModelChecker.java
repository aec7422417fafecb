/*
 * Classifies the running build by the static ClientServiceLocator.clientType, grouping platform
 * types into device families and answering feature questions from those groups. Each check reads
 * clientType afresh on every call, so results follow its current value and only mean something
 * once it has been set. Some feature checks instead read build flags (the feature
 * AppConfig.micServiceEnabled, LoginConfig.otherLogin, the tv AppConfig.useSpecialMode) or the
 * app's system flag, and do not depend on the device type. Many feature methods just return one
 * group check, so editing a group's list changes every feature built on it.
 */
package com.ralnenix.karaoke.config;

import android.content.Context;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.service.MediaServiceProxy;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.config.DeviceInfoHolder;

public class DeviceModelChecker {
    /**
     * Channel string read by SystemOffConfig.isSingingCameraEnabled; while it is null, that method
     * skips its channel test.
     */
    public static String channel;
    /**
     * Public and static, so it can be read directly; getInstance is the path that creates it.
     */
    public static DeviceModelChecker instance;

    private DeviceModelChecker() {
    }

    /**
     * Lazily creates the one checker; the repeated null check inside the lock keeps two racing
     * threads from each building an instance.
     */
    public static DeviceModelChecker getInstance() {
        if (instance == null) {
            synchronized (DeviceModelChecker.class) {
                if (instance == null) {
                    instance = new DeviceModelChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Acts only for device-specific builds, that is any clientType other than phone and tv, the
     * same test isCustomizedModel makes.
     */
    public void initDirectPcm(PlatformConfig.PlatformType key, Context context) {
        if (ClientServiceLocator.clientType != PlatformConfig.PlatformType.phone && ClientServiceLocator.clientType != PlatformConfig.PlatformType.tv) {
            // Runs in this order: the direct PCM proxy is initialised for the current clientType,
            // then MediaServiceProxy.next is called with the context, and then that proxy is
            // released.
            KaraokeDirectPcmProxy.getInstance().getProxy().init(ClientServiceLocator.clientType);
            MediaServiceProxy.getInstance().next(context);
            MediaServiceProxy.getInstance().release();

        }
    }

    /**
     * TV_changhong_haisi_553 is in this group and in isChanghongGroup, so a device of that type
     * answers true to both.
     */
    public boolean isTvBoxGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Avlight_AllwinnerH3
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_haisi_553
                ||ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_orange_amlogicT960;
    }

    /**
     * Only a device in isSharpGroup has its model looked up; any other type returns false without
     * reading the model.
     */
    public boolean isSharpLcdModel() {
        boolean is525 = false;
        if (isSharpGroup()) {
            String model = DeviceInfoHolder.getInstance().getModel();
            Logger.debug("tvdev", "issharp730----------model=" + model);
            // The match ignores case but needs the whole string: a model of "lcd-xxdem9a" returns
            // true, while "LCD-xxDEM9A-1" returns false.
            if (model.equalsIgnoreCase("LCD-xxDEMXA") || model.equalsIgnoreCase("LCD-xxDEM9A") || model.equalsIgnoreCase("LCD-xxDEM6A")) {
                is525 = true;
            }
        }

        return is525;
    }

    /**
     * Seven platform types; like the other group checks, it compares clientType by identity, so a
     * null clientType makes it false.
     */
    public boolean isChanghongGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mtk ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_648 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_638 ||

                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_haisi_551 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_haisi_553
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_838
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_848;
    }

    /**
     * Backs supportsLoginStatusBroadcast, supportsPersonalCenterPage, requiresTlkgService,
     * isAlternateColorModel and isSharpLcdModel; SystemOffConfig also uses it to decide whether to
     * store the login and payment switches.
     */
    public boolean isSharpGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_sharp_haisi3751_V600 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_sharp_mstar_638
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_sharp_mstar_648
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_sharp_hsv811
        || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_sharp_mstar_838;
    }

    /**
     * Nine platform types; TV_LeHua_mstar838, which isTclMstar938Group and isTclMstar838Group
     * accept, is not among them, so needsUserCenter is false for it.
     */
    public boolean isTclGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar938 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar918 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar838
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar828
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mtk5505
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mtk5507
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_amlogicT968
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_hsv811
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_amlogicAm6c;
    }
    /**
     * Accepts TV_TCL_mstar938 plus both mstar838 types, so every device that is true for
     * isTclMstar838Group is true here too.
     */
    public boolean isTclMstar938Group() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar938
        		|| ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar838
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_LeHua_mstar838;
    }
    /**
     * Single-type checks such as this one and isTclAmlogicT968 test one exact platform type with
     * no grouping.
     */
    public boolean isTclMtk5507() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mtk5507;
    }
    public boolean isTclAmlogicT968() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_amlogicT968;
    }
    /**
     * SystemOffConfig.isSingingCameraEnabled uses this group to decide when to test the channel
     * for MS838C or MS838P.
     */
    public boolean isTclMstar838Group() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_mstar838
        		|| ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_LeHua_mstar838;
    }

    /**
     * AnalyticsInitializer.init skips TCAgent for every type listed here.
     */
    public boolean isHaierGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_haier_t968 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_haier_t866 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haier_haisi3751V510 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_haier_638;
    }

    /**
     * isStringIdModel returns this group, while SystemOffConfig separately turns the singing
     * camera off for TV_hisense_mstar938 alone.
     */
    public boolean isHisenseGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar828 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar938 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar648
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar838
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar348
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Hisense_mtk5507
                ;

    }
    /**
     * Matches one exact type, which is not part of isSharpGroup or any other group here.
     */
    public boolean isBoguangHaisi() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_boguang_haisi3751_V600;
    }

    /**
     * Includes the plain phone type besides the TV types, so phone builds also answer true here
     * and in supportsListening.
     */
    public boolean isSkyworthGroup() {
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_all ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.phone||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar_648_pana ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_t866_skyworth ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_8H91_skyworth_Q8 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_skyworth_A55 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_skyworth_G9200 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_ms828_skyworth_U55C ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_skyworth_E6000 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_skyworth_online ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi811 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_ms828e_skyworth_G6 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_ms928_skyworth_S9300 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_skyworth_general ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_9R20_E3500 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_amlogic_868 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_amlogic_all ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_amlogict968 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_G6_rtk2991 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_G8210_9R50 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_S9D_9R60 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_ms838_N2 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_ms938_A2 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_ms938_A2_VOLUME ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar638_E5 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar638 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar648_G6A ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar658_G30 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar_E3 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_s9300_rtk2998 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_tv_general ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar_838_f ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_nova_general ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar_E3_KX2 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_ms838_H8M ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar818 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar848 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar628 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_mstar918_U2 ||
                ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_mstar_ms938_skyworth_S9300;
    }


    /** Sharp devices broadcast their own account's login status. */
    public boolean supportsLoginStatusBroadcast() {
        return isSharpGroup();
    }

    /** TCL devices log in through the TCL user centre service. */
    public boolean needsUserCenter() {
        return isTclGroup();
    }

    /** Devices whose mic is driven by the downloadable mic service. */
    public boolean needsMicService() {
        // A build-wide flag, so its value does not change with clientType.
        return com.ralnenix.karaoke.feature.AppConfig.micServiceEnabled;
    }

    /** Any build for a particular device rather than the plain phone or tv client. */
    public boolean isCustomizedModel() {
        // Unlike the group checks, a null clientType makes this true, since null differs from both
        // phone and tv.
        return ClientServiceLocator.clientType != PlatformConfig.PlatformType.phone
                && ClientServiceLocator.clientType != PlatformConfig.PlatformType.tv;
    }

    /**
     * Updates go through the system's package installer unless the app is a system app, which can
     * install silently with pm.
     */
    public boolean usesPackageInstaller() {
        // Reads the application context's flags on every call rather than the device type.
        android.content.pm.ApplicationInfo info = com.ralnenix.karaoke.BaseKaraokeApplication.getAppContext().getApplicationInfo();
        // FLAG_SYSTEM is a single bit: for a system app it is set, the mask is non-zero and this
        // returns false; any other install returns true.
        return (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** Hisense launchers pass the toView extras as strings. */
    public boolean isStringIdModel() {
        return isHisenseGroup();
    }

    /** Sharp devices have their own personal centre page. */
    public boolean supportsPersonalCenterPage() {
        return isSharpGroup();
    }

    /** Builds that log in through the partner's own account (the flavour's isOtherLogin). */
    public boolean isPartnerDevice() {
        // Read from the build's LoginConfig, not from clientType.
        return com.ralnenix.karaoke.feature.LoginConfig.otherLogin;
    }

    /** The GZGD (cable operator) boxes. */
    public boolean isGzgdGroup() {
        // needsDelayedFinish and isRestrictedDevice both return this group, so changing it changes
        // both.
        return ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_All
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Amlogic802
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_HisiSC823
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380;
    }

    /** The GZGD boxes release the player slowly, so the record-over page finishes later. */
    public boolean needsDelayedFinish() {
        return isGzgdGroup();
    }

    /** The operator boxes take payment through the operator only (no WeChat pay, no unbinding). */
    public boolean isRestrictedDevice() {
        return isGzgdGroup();
    }

    /** Sharp devices score through the remote Tlkg service. */
    public boolean requiresTlkgService() {
        return isSharpGroup();
    }

    /** Skyworth devices can switch to listening on the phone. */
    public boolean supportsListening() {
        return isSkyworthGroup();
    }

    /** Devices whose mic needs the downloadable mic service. */
    public boolean matchesMicModelGroup() {
        // Reads the same build flag as needsMicService, not the device type, so it is true on any
        // device in a build with micServiceEnabled set.
        return needsMicService();
    }

    /** Sharp builds draw the effect seek bar's focus in their own blue instead of the theme color. */
    public boolean isAlternateColorModel() {
        return isSharpGroup();
    }

    /** Builds with their own start-up (AppConfig.useSpecialMode) show only bundled content. */
    public boolean isSpecialDevice() {
        // Build flag from the tv AppConfig; isSpecialModel returns the same value.
        return com.ralnenix.karaoke.tv.AppConfig.useSpecialMode;
    }

    /** Same as isSpecialDevice. */
    public boolean isSpecialModel() {
        return isSpecialDevice();
    }

    /** Devices whose model is on the list of Sharp LCD models that take the mic service. */
    public boolean matchesMicModelList() {
        // Unlike matchesMicModelGroup, this depends on the device: isSharpGroup plus an exact
        // model match.
        return isSharpLcdModel();
    }

    /** Partner-account builds log in again through the partner as soon as a logout succeeds. */
    public boolean needsReloginAfterLogout() {
        // Follows LoginConfig.otherLogin through isPartnerDevice, so it is true for every device
        // in such a build.
        return isPartnerDevice();
    }
}
