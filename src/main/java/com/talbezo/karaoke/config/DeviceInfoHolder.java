/*
 * Singleton DeviceInfo that delegates to a BuildDeviceInfo created in its constructor. AppManager
 * obtains it through getInstance to get the model and device.
 */
package com.talbezo.karaoke.config;

public class DeviceInfoHolder implements DeviceInfo{

    private DeviceInfoHolder(){
        deviceInfo = new BuildDeviceInfo();
    }


    public static DeviceInfoHolder getInstance() {

        if (instance == null) {
            synchronized (DeviceInfoHolder.class) {
                if (instance == null) {
                    instance = new DeviceInfoHolder();
                }
            }
        }

        return instance;
    }

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    static volatile DeviceInfoHolder instance;

    DeviceInfo deviceInfo;

    @Override
    public String getModel() {
        return deviceInfo != null ? deviceInfo.getModel() : null;
    }

    @Override
    public String getDevice() {
        return deviceInfo != null ? deviceInfo.getDevice() : null;
    }
}
