/*
 * Gathers locale, device and network details, plus the given position id and a fresh request id,
 * into one parameter object when it is constructed; no field is read or changed again inside the
 * class.
 */
package com.talbezo.karaoke.business.init.impls;

import android.os.Build;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;
import com.talbezo.karaoke.util.DeviceInfo;

import java.util.Locale;
import java.util.UUID;

public class GetAdvertParams extends TLBaseParamas {

    String positionId;

    /**
     * A new random UUID per instance, so two objects built for the same position still carry
     * different request ids.
     */
    String requestId = UUID.randomUUID().toString();
    String ISO;
    String ISP;
    String local;
    String deviceId;
    String advertisingId;
    String model;
    String userAgent;
    String netWork;

    public GetAdvertParams(String positionId) {
        this.positionId = positionId;
        ISO = Locale.getDefault().getCountry();
        ISP = "ChinaMobile";
        local = Locale.getDefault().getLanguage();
        deviceId = DeviceInfo.getInstance(NativePathManager.context).getAndroidId();
        advertisingId = "";
        userAgent = System.getProperty("http.agent");
        netWork = DeviceInfo.getInstance(NativePathManager.context).getNetworkType(NativePathManager.context);
        model = Build.MODEL.replaceAll(" ", "");
    }
}
