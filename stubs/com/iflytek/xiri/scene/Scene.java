// Stand-in for iFlytek Xiri's Scene (com.iflytek.xiri.scene.Scene): a screen's voice scene.
// It holds the listener given to init() until release(); the last initialised scene is reachable
// through getCurrent(), so a test (standing for the voice assistant) can query and execute it.
package com.iflytek.xiri.scene;

import android.content.Context;
import android.content.Intent;

public class Scene {

    private static Scene current;

    private final Context context;
    private ISceneListener listener;

    public Scene(Context context) {
        this.context = context;
    }

    public void init(ISceneListener listener) {
        this.listener = listener;
        current = this;
    }

    public void release() {
        listener = null;
        if (current == this) {
            current = null;
        }
    }

    public ISceneListener getListener() {
        return listener;
    }

    /** Asks the listener for its scene info, as the assistant does when the scene comes up. */
    public String query() {
        return listener != null ? listener.onQuery() : null;
    }

    /** Hands a recognised command to the listener. Returns false when the scene is released. */
    public boolean execute(Intent intent) {
        if (listener == null) {
            return false;
        }
        listener.onExecute(intent);
        return true;
    }

    /** The scene last initialised and not yet released, or null. */
    public static Scene getCurrent() {
        return current;
    }
}
