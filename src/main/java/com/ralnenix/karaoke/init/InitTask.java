package com.ralnenix.karaoke.init;

import android.content.Context;

/**
 * One startup step; it receives the context given to AppInitializer.setContext.
 */
public interface InitTask {
    void run(Context appContext);
}
