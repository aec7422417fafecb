/*
 * Holds the client's identity and display settings in static fields and turns them into one JSON
 * object string for requests. Callers first fill the fields through setResolution, setUser,
 * setDeviceType or by assigning model directly. buildClientInfoJson then reads those fields
 * together with app and device details. The client id it sends is kept in two places, shared
 * preferences and a file on external storage. The two network checks only query the system
 * connectivity service and share no state with the rest.
 */
package com.talbezo.karaoke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONStringer;

public class ClientParams {
    /**
     * There is no setter for this field, so callers must assign it before buildClientInfoJson
     * runs.
     */
    public static String model;
    /**
     * These stay at 1920 by 1080 until setResolution runs, and they are sent joined by a capital
     * X, for example "1920X1080".
     */
    private static int screenWidth = 1920;
    private static int screenHeight = 1080;
    private static String deviceType = "AndroidTV";
    /**
     * userId, uuid and loggedIn are set together only by setUser.
     */
    public static int userId = 0;
    public static String uuid = "";
    public static boolean loggedIn = false;


    public static String getDeviceType() {
        return deviceType;
    }

    /**
     * With read true, returns the contents of ralnenix.txt, or null if storage is not mounted, the
     * file is missing, or reading fails. With read false and non-null extraData, overwrites the
     * file and returns null.
     */
    public static String accessClientIdFile(boolean read, String extraData){
        String ret = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(StoragePaths.getRootPath(), "ralnenix.txt");

                if(file == null || !file.exists()){
                    // Only a write that carries data creates a missing file; a read of a missing
                    // file returns null.
                    if(extraData != null && !read){
                        OutputStream fo = new FileOutputStream(file);
                        fo.write(extraData.getBytes());
                        fo.close();
                    }
                    return ret;
                }

                if(read){
                    BufferedReader reader = new BufferedReader(new FileReader(file));

                    StringBuffer data = new StringBuffer();
                    String line = "";
                    // readLine drops line endings, so a file holding "ab" and "cd" on two lines
                    // reads back as "abcd".
                    while((line = reader.readLine()) != null){
                        data.append(line);
                    }
                    reader.close();
                    return  data.toString();
                }

                if(extraData != null){
                    // The text is encoded with the platform's default charset, which is also what
                    // FileReader uses when reading it back.
                    OutputStream out= new FileOutputStream(file);
                    out.write(extraData.getBytes());
                    out.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static void setResolution(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void setUser(int id, String userUuid, boolean login) {
        userId = id;
        uuid = userUuid;
        loggedIn = login;
    }

    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // If there is no active network, getActiveNetworkInfo returns null and the method returns
        // false.
        if(connectMgr.getActiveNetworkInfo() != null && connectMgr.getActiveNetworkInfo().isAvailable()){
            return true;
        } else{
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm.getActiveNetworkInfo()!=null){
            // This asks whether the active network is connected, whereas isNetworkAvailable only
            // asks whether it is available.
            return cm.getActiveNetworkInfo().isConnected();
        }else{
            return false;
        }
    }

    /**
     * Returns null if any step throws, because json is assigned only after endObject succeeds.
     */
    public static String buildClientInfoJson() {
        String json = null;
        JSONStringer jsonStringer = new JSONStringer();

        try {
            jsonStringer.object()
                    .key("apiversion").value("3.0")
                    .key("product").value("KALAOK")
                    .key("model").value(model)
                    .key("devicetype").value(deviceType)
                    .key("clienttype").value("Android")
                    .key("vv").value(AppInfo.versionCode)
                    .key("clientversion").value(AppInfo.versionName)
                    .key("resolution").value(screenWidth + "X" + screenHeight)
                    .key("systemversion").value(DeviceInfo.getInstance(NativePathManager.context).getSdkVersion())
                    .key("channel").value(AppInfo.channelName)
                    .key("updatechannel").value(AppInfo.appId)
                    .key("imei").value(DeviceInfo.getInstance(NativePathManager.context).getImei())
                    .key("imsi").value(DeviceInfo.getInstance(NativePathManager.context).getSimSerial());

            JSONStringer macAddressKey = jsonStringer.key("macaddress");
            // makes sure the instance exists before the static MAC address lookup
            DeviceInfo.getInstance(NativePathManager.context);
            macAddressKey.value(DeviceInfo.getMacAddress());

            // The ip field is a fixed literal and is not read from the device.
            jsonStringer.key("ip").value("203.0.113.10")
                    .key("deviceid").value(DeviceInfo.getInstance(NativePathManager.context).getAndroidId())
                    .key("talkdeviceid").value(DeviceInfo.getInstance(NativePathManager.context).getTcDeviceId())
                    .key("login").value(loggedIn ? 1 : 0);

            // The userid field is 0 whenever loggedIn is false, even when setUser stored a nonzero
            // id.
            if (loggedIn)
                jsonStringer.key("userid").value(userId);
            else
                jsonStringer.key("userid").value(0);

            jsonStringer.key("uuid").value(uuid);

            jsonStringer.key("language").value(DeviceInfo.getInstance(NativePathManager.context).getLanguageCode());

            // The client id comes from preferences first, then from ralnenix.txt, and otherwise
            // from a new random UUID. It is written back to both stores, so clearing one of them
            // keeps the same id.
            String cid = PreferenceHelper.getInstance(NativePathManager.context).getString2("clientid", "");
            if(cid == null || "".equals(cid)) {
                // The id is read again while holding the class lock. Without this, two threads
                // that both found no id could each create a different UUID, and the later write
                // would replace the earlier one. A thread that waited for the lock sees the id the
                // first thread stored.
                synchronized (ClientParams.class) {
                    cid = PreferenceHelper.getInstance(NativePathManager.context).getString2("clientid", "");
                    if(cid == null || "".equals(cid)) {
                        cid = accessClientIdFile(true, null);
                        if(cid == null || "".equals(cid)) {
                            cid = UUID.randomUUID().toString();
                        }

                        // This write does nothing unless external storage is mounted. An id that
                        // came from the file is written back unchanged.
                        accessClientIdFile(false, cid);

                        PreferenceHelper.getInstance(NativePathManager.context).putString("clientid", cid);
                    }
                }
            }

            jsonStringer.key("clientid").value(cid);

            json = jsonStringer.endObject().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
