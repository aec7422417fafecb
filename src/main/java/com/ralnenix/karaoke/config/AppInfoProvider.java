package com.ralnenix.karaoke.config;

/**
 * Channel, version and device id lookups, plus a reset hook.
 */
public interface AppInfoProvider {
    void reset();

    String getChannel();

    String getVersion();

    String getDeviceId();

    /** Platform type name of the device, e.g. a TV_* code. */
    String getType();

    String getModel();

    String getBrand();

    /** Sets up the platform-specific parts. */
    void initPlatform();
}
