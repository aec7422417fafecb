/*
 * Request body for an advertisement call. The one-argument constructor fills most fields from the
 * device: a fresh random request id, the default locale's country and language, the Android id and
 * network type from DeviceInfo, the http.agent system property, and the device model without
 * spaces. The other constructors copy the caller's values instead.
 */
package com.talbezo.karaoke.business.advertisement.impls.params;

import android.os.Build;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;
import com.talbezo.karaoke.util.DeviceInfo;

import java.util.Locale;
import java.util.UUID;

public class AdvertisementParams extends TLBaseParamas implements IProguard {
    public String requestId;
    public String identifier;
    public String ISO;
    public String ISP;
    public String local;
    public String deviceId;
    public String advertisingId;
    public String userAgent;
    public String netWork;
    public String model;
    public String mic;
    public String latitude, longitude, accuracy,adNum;

    public static final String POSITION_ID = String.valueOf(6);

    public AdvertisementParams() {
    }

    public AdvertisementParams(String id){
        // A new random UUID per instance, so each constructed request carries its own id.
        requestId = UUID.randomUUID().toString();
        identifier = id;
        ISO = Locale.getDefault().getCountry();
        ISP = "ChinaMobile";
        local = Locale.getDefault().getLanguage();
        // Both device lookups read NativePathManager.context when the object is built.
        deviceId = DeviceInfo.getInstance(NativePathManager.context).getAndroidId();
        advertisingId = "";
        userAgent = getUserAgent();
        netWork = DeviceInfo.getInstance(NativePathManager.context).getNetworkType(NativePathManager.context);
        // Spaces are removed, so a model "Pixel 7" is sent as "Pixel7".
        model = Build.MODEL.replaceAll(" ", "");
    }

    public AdvertisementParams(String id,String mic){
        // Delegates first so every device field is filled, then adds mic; mic stays null in all
        // other constructors.
        this(id);
        this.mic = mic;
    }

    /**
     * Leaves userAgent, netWork, model, mic and the location fields null.
     */
    public AdvertisementParams(String requestId, String identifier, String ISO, String ISP, String local, String deviceId, String advertisingId) {
        this.requestId = requestId;
        this.identifier = identifier;
        this.ISO = ISO;
        this.ISP = ISP;
        this.local = local;
        this.deviceId = deviceId;
        this.advertisingId = advertisingId;
    }

    /**
     * Same as the seven-argument form plus location and adNum; userAgent, netWork, model and mic
     * stay null.
     */
    public AdvertisementParams(String requestId, String identifier, String ISO, String ISP, String local, String deviceId, String advertisingId,String latitude,String longitude,String accuracy,String adNum) {
        this.requestId = requestId;
        this.identifier = identifier;
        this.ISO = ISO;
        this.ISP = ISP;
        this.local = local;
        this.deviceId = deviceId;
        this.advertisingId = advertisingId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.adNum = adNum;
    }

    public String getUserAgent() {
        // System.getProperty returns null when http.agent is unset, so userAgent can be null.
        return System.getProperty("http.agent");
    }
}
