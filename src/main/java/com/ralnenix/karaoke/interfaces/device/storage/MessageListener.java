package com.ralnenix.karaoke.interfaces.device.storage;

/**
 * Told when an external storage is pulled out while its media is in use.
 */
public interface MessageListener {
    /** The storage mounted at path was removed. */
    void onExternalPullout(String path);
}
