/*
 * Holds the server's set of on/off switches for the app. fetch requests it through
 * SystemBusiness.getSystemOff, and on success caches the model, copies selected values into
 * preferences and AppConfig, and tells the listener about third-party payment. Every getter reads
 * only the cached model, so until a fetch succeeds all boolean getters return false and
 * getActivityButtonContent returns an empty string. Most switches count 1 as on, while
 * isTixianEnabled and the listener's flag treat 0 as enabled.
 */
package com.ralnenix.karaoke.config;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.system.impls.SystemBusiness;
import com.talbezo.karaoke.business.system.impls.SystemOffResponse;
import com.talbezo.karaoke.model.system.SystemOffModel;
import com.talbezo.karaoke.util.PreferenceHelper;

public class SystemOffConfig {

    public static boolean enabled = true;
    public static SystemOffConfig instance;

    private OnConfigChangeListener listener;

    /**
     * Last successfully fetched model; a failed fetch leaves it as it was.
     */
    private SystemOffModel systemOff;

    private SystemOffConfig(){
    }

    /**
     * Lazily builds the one instance; the inner null check keeps two threads that both passed the
     * outer one from each creating it.
     */
    public static SystemOffConfig getInstance(){
        if (instance == null){
            synchronized (SystemOffConfig.class){
                if (instance == null){
                    instance = new SystemOffConfig();
                }
            }

        }
        return instance;
    }

    public void fetch() {
        SystemBusiness.getInstance().getSystemOff(new TLBaseParamas(), new ResultCallback<SystemOffResponse>() {
            @Override
            public void onSuccess(SystemOffResponse model) {
                // Replaces the cache before anything below reads it, so the getters and the
                // preference writes see the same model.
                systemOff = model.info;
                Logger.debug("tvdev","model.loginOff=========="+systemOff.loginOff.off);
                Logger.debug("tvdev","model.accountOff.off=========="+systemOff.accountOff.off);
                Logger.debug("tvdev","model.thirdPartyPayOff=========="+systemOff.thirdPartyPayOff);
                Logger.debug("tvdev","model.thirdPartyPayType=========="+systemOff.thirdPartyPayType);
                Logger.debug("tvdev","model.tclBigVipVipListOff =========="+systemOff.tclBigVipVipListOff.off);
                Logger.debug("tvdev","model.singingPlaySettingOff.singingPlayCameraOff=========="+systemOff.singingPlaySettingOff.singingPlayCameraOff);
                // Only isSharpGroup devices store the payment switch and set AppConfig.loginOff;
                // for them a loginOff.off of 1 gives true and any other value false, and the
                // result is also saved under "loginOff".
                if(DeviceModelChecker.getInstance().isSharpGroup()){
                    ServiceLocator.getDeviceModule().getPreferenceHelper().putInt("thirdPartyPayOff",systemOff.thirdPartyPayOff);
                }
                if(DeviceModelChecker.getInstance().isSharpGroup()){
                    AppConfig.loginOff = systemOff.loginOff.off==1?true:false;
                    ServiceLocator.getDeviceModule().getPreferenceHelper().putBoolean("loginOff", AppConfig.loginOff);
                }
                if(systemOff!=null && listener!=null){
                    // The listener gets true when thirdPartyPayOff is 0: 0 gives onChanged(true)
                    // and 1 gives onChanged(false).
                    listener.onChanged(systemOff.thirdPartyPayOff == 0);
                }
                PreferenceHelper preferences = ServiceLocator.getDeviceModule().getPreferenceHelper();
                preferences.putInt("Chinaunicom_ring",systemOff.chinaunicom_ring);
                // Stored as a boolean: a telecontrolOff of 1 saves true, anything else false.
                preferences.putBoolean("share_key_is_show_assistant",systemOff.telecontrolOff == 1);
                preferences.putInt("tclBigVipVipListOff",systemOff.tclBigVipVipListOff.off);

            }

            // Failure is ignored; nothing is logged and the cached model stays as before.
            @Override
            public void onFailure(final String errorCode, final String errMsg) {

            }

        });
    }

    public boolean isDownloadSongCategoryOn() {
        return systemOff != null && systemOff.downloadSongCategoryOff == 1;
    }

    public boolean isTixianEnabled() {
        // The one switch read inverted: a diamondTixianOff of 0 means enabled, 1 means disabled,
        // and no model means disabled.
        return systemOff != null && systemOff.diamondTixianOff == 0;
    }

    public boolean isGeXingSongCategoryOn() {
        return systemOff != null && systemOff.geXingSongCategoryOff == 1;
    }

    public boolean isTvVipTipsShown() {
        return systemOff != null
                && systemOff.tvContentTipsShowOff != null
                && systemOff.tvContentTipsShowOff.tvContentTipsVipShowOff == 1;
    }

    public boolean isTvFreeTipsShown() {
        return systemOff != null
                && systemOff.tvContentTipsShowOff != null
                && systemOff.tvContentTipsShowOff.tvContentTipsFreeShowOff == 1;
    }

    public boolean isSingingCameraEnabled() {
        // Checks run in order: TV_hisense_mstar938 is off whatever the server says, then the
        // channel test, and only then the server switch.
        if(ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hisense_mstar938){
    		return false;
    	}
    	if(DeviceModelChecker.getInstance().isTclMstar838Group()){// disabled for MS838C / MS838P channels
    		if(DeviceModelChecker.channel!=null){
    			// The channel is trimmed and upper-cased before matching, so " ms838c-01 " becomes
    			// "MS838C-01", contains "MS838C" and turns the camera off.
    			String temp = DeviceModelChecker.channel.trim().toUpperCase();
    			if(temp.contains("MS838C") || temp.contains("MS838P")){
    				return false;
    			}
    		}
    	}
        return systemOff != null && systemOff.singingPlaySettingOff!= null
                && systemOff.singingPlaySettingOff.singingPlayCameraOff == 1;
    }

    public boolean isTvPayTipsShown() {
        return systemOff != null
                && systemOff.tvContentTipsShowOff != null
                && systemOff.tvContentTipsShowOff.tvContentTipsPayShowOff == 1;
    }

    public boolean isActivityButtonOn() {
        return systemOff != null
                && systemOff.addActivityButtonOff != null
                && systemOff.addActivityButtonOff.off == 1;
    }

    public String getActivityButtonContent() {
        // Without a model or button section the content is "" rather than null; with a section,
        // its content field is returned as it is.
        return systemOff != null
                && systemOff.addActivityButtonOff != null
                ? systemOff.addActivityButtonOff.content : "";
    }

    public boolean isAccountEnabled() {
        return systemOff != null
                && systemOff.accountOff != null
                && systemOff.accountOff.off == 1;
    }

    public interface OnConfigChangeListener{
        void onChanged(boolean enabled);
    }
}
