package com.ralnenix.karaoke.impls.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralnenix.karaoke.interfaces.callback2.Identifiable;

/**
 * Reads the state of the active network from the system's ConnectivityManager.
 */
public class NetworkStateMonitor implements Identifiable {
    private static NetworkStateMonitor instance;
    private final Context context;

    private NetworkStateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call is kept.
     */
    public static synchronized NetworkStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
        return instance;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** ConnectivityManager.TYPE_* of the active network, -1 when there is none. */
    public int getType() {
        NetworkInfo info = getActiveNetwork();
        return info == null ? -1 : info.getType();
    }

    /** Subtype of the active network (TelephonyManager.NETWORK_TYPE_* on mobile), -1 when there is none. */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        return info == null ? -1 : info.getSubtype();
    }

    /** Wi-Fi signal level from 0 to 4, 0 when not on Wi-Fi. */
    public int getSignalLevel() {
        if (getType() != ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    @Override
    public int getId() {
        return getType();
    }

    @Override
    public String getKey() {
        NetworkInfo info = getActiveNetwork();
        return info == null ? null : info.getTypeName();
    }

    /** The device id sent to the server as "deviceid" (ANDROID_ID). */
    @Override
    public String getDeviceId() {
        return com.talbezo.karaoke.util.DeviceInfo.getInstance(context).getAndroidId();
    }
}
