/*
 * Supplies the model and device straight from android.os.Build as a DeviceInfo.
 */
package com.talbezo.karaoke.config;

import android.os.Build;

/**把Build的信息给拿出来并包一层
 */

public class BuildDeviceInfo implements DeviceInfo {
    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }
}
