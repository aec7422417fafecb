package com.ralnenix.karaoke.config;

/**
 * Channel, version and device id lookups, plus a reset hook.
 */
public interface AppInfoProvider {
    void reset();

    String getChannel();

    String getVersion();

    String getDeviceId();
}
