/*
 * Callback that hands one text message to a listener; deprecated.
 */
package com.ralnenix.karaoke.interfaces.listener;

public interface MessageListener {
    @Deprecated
    void onMessage(String message);
}
