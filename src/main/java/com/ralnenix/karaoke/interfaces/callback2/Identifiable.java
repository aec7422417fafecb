package com.ralnenix.karaoke.interfaces.callback2;

/**
 * Exposes both an int id and a String key.
 */
public interface Identifiable {
    int getId();

    String getKey();

    /** The device's id, as the app sends it to its server. */
    String getDeviceId();
}
