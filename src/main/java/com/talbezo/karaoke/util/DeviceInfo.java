/*
 * Collects identifiers and environment facts about the device: an IMEI-style id, the SIM serial, a
 * MAC address, the network type, the SDK level and a language code. The singleton keeps only the
 * application context. imei and simSerial are cached on it once a lookup returns a non-empty
 * value. getImei works through a chain of fallback sources, and getBootSerial, which getImei calls
 * first, also stores any serial it finds in PreferenceHelper.
 */
package com.talbezo.karaoke.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {

    private static DeviceInfo instance;
    private Context appContext;
    private String imei;
    private String simSerial;


    /**
     * getApplicationContext keeps the singleton from holding on to whichever Activity or Service
     * first asked for it.
     */
    private DeviceInfo(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }

        return instance;
    }

    /**
     * On API 23 and up, Context.checkSelfPermission is reached by reflection, and any reflection
     * failure counts as not granted. Older levels ask PackageManager about this package instead.
     * Both paths return true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int grantResult = (Integer) method.invoke(context, permission);
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the first non-empty value among the telephony device id, the MAC address and
     * ANDROID_ID. The device id is read only when READ_PHONE_STATE is granted, and any exception
     * yields null.
     */
    public static String getDeviceId2(Context context) {
        try {
            String deviceId = null;
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = mTelephony.getDeviceId();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacAddress();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取手机WLAN的mac地址
     */

    public static String getMacAddress() {
        String mac = null;
        try {
            FileReader reader = null;
            try {
                // If wlan0 has no address file, eth0 is tried. If that file is also missing, the
                // outer catch leaves mac null.
                reader = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                reader = new FileReader("/sys/class/net/eth0/address");
            }

            if (reader != null) {
                BufferedReader br = null;

                try {
                    br = new BufferedReader(reader, 1024);
                    // Only the first line is read, and readLine drops its line ending, so the
                    // result is the address text alone.
                    mac = br.readLine();
                } catch (IOException e) {
                } finally {
                    // This runs even when the read fails, so both readers are released on every
                    // path past opening.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    /**
     * Sources are tried in this order: the cached value, the boot serial,
     * TelephonyManager.getDeviceId, a SystemUtil.getIMEI found by reflection, then ANDROID_ID. A
     * SecurityException from a missing permission just moves on to the next source.
     */
    @SuppressWarnings("deprecation")
    public String getImei() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // A non-empty boot serial wins outright and becomes the cached imei.
        imei = getBootSerial();
        if (imei != null && !imei.equals("")) {
            return imei;
        }


        try {
            if (this.appContext == null) {
                return imei;
            }

            TelephonyManager tm = (TelephonyManager) this.appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }

            if (imei == null) {
                try {
                    Class<?> cls = Class.forName("com.yulong.android.server.systeminterface.util.SystemUtil");
                    Method method = cls.getMethod("getIMEI", Class.forName("android.content.Context"));
                    imei = (String) method.invoke(null, this.appContext);
                } catch (Exception e) {
                }
            }


            // A value falls back to ANDROID_ID when it is null, "unknown" in any case, or has a
            // space after its first character. For example, "12 34" is replaced, but " 1234" is
            // kept, because indexOf returns 0 and the test is greater than 0.
            if (imei == null || "unknown".equals(imei.toLowerCase()) || imei.indexOf(" ") > 0) {
                imei = Settings.Secure.getString(this.appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * The lookup runs only while the cache is null or empty. Without a context or
     * READ_PHONE_STATE, the current cache, possibly null, is returned unchanged.
     */
    public String getSimSerial() {
        if (simSerial == null || simSerial.equals("")) {
            try {
                if (this.appContext == null)
                    return simSerial;

                TelephonyManager tm = (TelephonyManager) this.appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (ActivityCompat.checkSelfPermission(this.appContext,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return simSerial;
                }

                simSerial = tm.getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return simSerial;
    }

    /**
     * Returns "cmwap" when no network is active or the type is neither mobile nor wifi. For mobile
     * it returns the lower-cased extra info when present.
     */
    public String getNetworkType(Context ctx) {
        // Example: an active mobile network whose extra info is "CMNET" yields "cmnet", while wifi
        // yields "WIFI" in upper case.
        String type = "cmwap";
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) // net work
            {
                if (info.getExtraInfo() != null) {
                    type = info.getExtraInfo().toLowerCase();
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) // wifi
            {
                type = "WIFI";
            }
        }
        return type;
    }

    // android sdk 版本.
    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // 1 中文,2 其他中文,3英语,4其他
    public int getLanguageCode() {
        // Example: zh_CN gives 1, zh_TW gives 2, en_US gives 3 and fr_FR gives 4. Both comparisons
        // ignore case.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        int code = 4;
        if ("zh".equalsIgnoreCase(language)) {
            code = "cn".equalsIgnoreCase(country) ? 1 : 2;
        } else if ("en".equalsIgnoreCase(language)) {
            code = 3;
        }
        return code;
    }

    /**
     * Reads ANDROID_ID directly, with no caching and no fallback.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Delegates to TCAgent using the application context.
     */
    public String getTcDeviceId() {
        return TCAgent.getDeviceId(appContext);
    }


    /**
     * Reads the ro.boot.serialno system property through SystemProperties by reflection, and any
     * failure yields "". A non-empty result is saved under device_id_value on every call, not only
     * the first.
     */
    public String getBootSerial() {
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) (get.invoke(null, "ro.boot.serialno"));
        } catch (Exception e) {
            e.printStackTrace();
            serial = "";
        }

        if (!TextUtils.isEmpty(serial)) {
            //保存值
            PreferenceHelper.getInstance(appContext).putString("device_id_value", serial);
        }
        return serial;
    }
}
