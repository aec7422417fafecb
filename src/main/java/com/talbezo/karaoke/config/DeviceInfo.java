/*
 * Interface for reading the device model and device identifier.
 */
package com.talbezo.karaoke.config;

public interface DeviceInfo {
    /**
     * 返回设备名
     */
    String getModel();

    /**
     * 返回设备标识符
     */
    String getDevice();
}
