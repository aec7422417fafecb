package com.ralnenix.karaoke.interfaces.device.storage;

/**
 * Told when an external storage is pulled out while its media is in use. The storage managers
 * report it as showError(path); that is handed on here.
 */
public interface MessageListener extends com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener {
    /** The storage mounted at path was removed. */
    void onExternalPullout(String path);

    @Override
    default void showError(String path) {
        onExternalPullout(path);
    }
}
