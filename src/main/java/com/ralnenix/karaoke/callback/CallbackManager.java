/*
 * Holds one process-wide Action behind a lazily created singleton. setCallback replaces any
 * earlier action, and invokeCallback runs the current one or does nothing when none is set.
 */
package com.ralnenix.karaoke.callback;

public class CallbackManager {
    Action callback;

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    static CallbackManager instance;

    public void setCallback(Action callback) {
        this.callback = callback;
    }

    public void invokeCallback() {
        if (callback != null) {
            callback.perform();
        }
    }
}
