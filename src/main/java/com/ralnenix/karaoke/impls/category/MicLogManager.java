/*
 * Resolves the microphone status for a device key and reports it to a Notifier. It tries three
 * sources in order: a static in-memory map, the local MicLogDao table, and a network request
 * through the login business. A cached entry is used only while its stored updateTime is younger
 * than TvConfigManager's expiration; a stale entry is removed from the layer where it was found. A
 * successful response updates preferences, writes the entry to both cache layers and notifies the
 * listener. When offline or when the request fails, handleNoNetworkMic picks a native mic policy
 * by comparing the key with the serial saved under "serialnum_mic".
 */
package com.ralnenix.karaoke.impls.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.jni.KaraokeDirectPcm;
import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.database.MicLogDao;
import com.ralnenix.karaoke.interfaces.player.Notifier;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.impls.MicLogParamas;
import com.talbezo.karaoke.business.login.impls.MicLogRespons;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.system.MicLogInfoModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.HashMap;

public class MicLogManager {

    /**
     * Static, so every instance and every call in the process shares it; it is keyed by
     * inUseDeviceInfo, not by serialnum.
     */
    private static HashMap<String, MicLogInfoModel> micInfoCache = new HashMap<>();
    private Context context;
    private Notifier micListener;
    private MicLogDao dbEngine;
    private KaraokeDirectPcm directPcm;
    /**
     * Read only by handleNoNetworkMic to supply the mic name and tip text; when it is null, a
     * default string resource is shown instead.
     */
    MicLogInfoModel lastMicInfo;

    public MicLogManager(Context context, Notifier micListener) {
        this.micListener = micListener;
        this.context = context;
        dbEngine = new MicLogDao(context);
        // The native PCM proxy is fetched once per instance and used here only to set the mic
        // policy.
        directPcm = KaraokeDirectPcmProxy.getInstance().getProxy();
    }

    /**
     * Picks the policy from the device key: an empty key gives 0, the saved serial gives 1 and
     * also notifies status 1, and anything else gives 2. For example, with "A1" saved, key "A1"
     * gives 1 and key "B2" gives 2.
     */
    private void handleNoNetworkMic(String inUseDeviceInfo) {
        Log.e("MicLog", "noNetworkMic-----inUseDeviceInfo----" + inUseDeviceInfo);
        String lastSerialNum = PreferenceHelper.getInstance(context).getString2("serialnum_mic", "");
        Log.e("MicLog", "noNetworkMic-----lastSerialnum----" + lastSerialNum);
        // TextUtils.isEmpty is also true for null, so a null key gives policy 0 instead of failing
        // on equals below.
        if (TextUtils.isEmpty(inUseDeviceInfo)) {
            directPcm.setMicPolicy(0);
        } else if (inUseDeviceInfo.equals(lastSerialNum)) {
            directPcm.setMicPolicy(1);
            if (micListener != null) {
                if (lastMicInfo != null) {
                    micListener.notifyInfo(1, lastMicInfo.mic, lastMicInfo.tipText);
                } else {
                    TvConfigManager.getInstance().getFromCustomerService();
                    micListener.notifyInfo(1, "", context.getString(R.string.plealse_use_tianlai_mic));
                }
            }
        } else {
            directPcm.setMicPolicy(2);
        }
    }

    /**
     * serialnum is only sent to the server; inUseDeviceInfo keys both cache layers. updateTime is
     * parsed with Long.parseLong, so it must be a numeric millisecond string, as the entries
     * written in onSuccess are.
     */
    public void updateMic(String serialnum, final String inUseDeviceInfo) {
        MicLogInfoModel micLogInfoModel = micInfoCache.get(inUseDeviceInfo);
        if (micLogInfoModel != null) {
            // With an expiration of 60000 ms, an entry stamped 30000 ms ago is replayed, while one
            // stamped 90000 ms ago is dropped and the DB is tried. With a null listener, even a
            // fresh entry does not return here and the lookup falls through.
            if (System.currentTimeMillis() - Long.parseLong(micLogInfoModel.updateTime) < TvConfigManager.getInstance().getMicExpiration()) {
                if (micListener != null) {
                    micListener.notifyInfo(micLogInfoModel.micStatus, micLogInfoModel.mic, micLogInfoModel.tipText);
                    Log.e("MicLog", "updateMic-----mapCatch----has");
                    return;
                }
            } else {
                micInfoCache.remove(inUseDeviceInfo);
            }

        }
        // The DB follows the same freshness rule, and stale rows are deleted so later calls go to
        // the network.
        MicLogInfoModel micInfoFromDB = dbEngine.findMicLog(inUseDeviceInfo);
        if (micInfoFromDB != null) {
            if (System.currentTimeMillis() - Long.parseLong(micInfoFromDB.updateTime) < TvConfigManager.getInstance().getMicExpiration()) {
                if (micListener != null) {
                    micListener.notifyInfo(micInfoFromDB.micStatus, micInfoFromDB.mic, micInfoFromDB.tipText);
                    Log.e("MicLog", "updateMic-----mDBEngine----has");
                    return;
                }
            } else {
                dbEngine.deleteMicLog(micInfoFromDB);
            }
        }

        //=============网络请求=========
        if (!ClientParams.isNetworkConnected(context)) {
            handleNoNetworkMic(inUseDeviceInfo);
            return;
        }
        Log.e("MicLog", "updateMic-----serialnum----" + serialnum + "----inUseDeviceInfo=" + inUseDeviceInfo);
        BusinessRegistryImpl.getInstance().getLoginBusiness().requestMicLog(
                new MicLogParamas(0, serialnum, inUseDeviceInfo), new ResultCallback<MicLogRespons>() {
                    @Override
                    public void onSuccess(MicLogRespons baseHttpRespons) {
                        // With a null listener, the whole success path is skipped, including the
                        // preference and cache writes.
                        if (micListener != null) {
                            PreferenceHelper.getInstance(context).putString("mictext", baseHttpRespons.text);
                            PreferenceHelper.getInstance(context).putInt("showMicTip", baseHttpRespons.windowsTips);
                            Log.e("MicLog", "updateMic-----onSucCallBack--------baseHttpRespons.micStatus=" + baseHttpRespons.micStatus);
                            Log.e("MicLog", "updateMic-----onSucCallBack--------baseHttpRespons.processingType=" + baseHttpRespons.processingType);
                            // Status 1 records the returned micLog as the saved serial. Any other
                            // status clears the saved serial only when it equals that micLog, so a
                            // different device's saved serial is kept.
                            if (1 == baseHttpRespons.micStatus) {
                                PreferenceHelper.getInstance(context).putString("serialnum_mic", baseHttpRespons.micLog);
                            } else {
                                String lastSerialnum = PreferenceHelper.getInstance(context).getString2("serialnum_mic", "");
                                if (!TextUtils.isEmpty(lastSerialnum)) {
                                    if (lastSerialnum.equals(baseHttpRespons.micLog))
                                        PreferenceHelper.getInstance(context).putString("serialnum_mic", "");
                                }
                            }
                            // The cached entry stores processingType as its status, so later cache
                            // or DB hits replay the same status code that is sent below.
                            MicLogInfoModel micLogInfoModel = new MicLogInfoModel();
                            micLogInfoModel.mic = baseHttpRespons.micLog;
                            micLogInfoModel.micStatus = baseHttpRespons.processingType;
                            micLogInfoModel.tipText = baseHttpRespons.text;
                            micLogInfoModel.updateTime = "" + System.currentTimeMillis();
                            micInfoCache.put(inUseDeviceInfo, micLogInfoModel);
                            dbEngine.insertMicLog(micLogInfoModel);
                            micListener.notifyInfo(baseHttpRespons.processingType, baseHttpRespons.mic, baseHttpRespons.text);
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        if (micListener != null) {
                            micListener.notifyMessage(msg);
                        }
                        // After the failure message is shown, the offline policy rules still
                        // apply, so a request error leaves the mic policy set.
                        handleNoNetworkMic(inUseDeviceInfo);
                    }
                });

    }


}
