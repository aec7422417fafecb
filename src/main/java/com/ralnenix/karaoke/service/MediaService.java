/*
 * Playback service contract covering lifecycle (init, attach, release, destroy), transport
 * controls, mute state and status queries. Most calls take a Context, and attach and startWith
 * also take a UI Handler.
 */
package com.ralnenix.karaoke.service;

import android.content.Context;
import android.os.Handler;

public interface MediaService {
    void release();

    void init(Context context);

    void attach(Context context, Handler uiHandler);

    int getStatus();

    void start(Context context);

    void startWith(Context context, Handler uiHandler);

    int getMode();

    void pause(Context context);

    void resume(Context context);

    void stop(Context context);

    void seek(Context context);

    void next(Context context);

    void previous(Context context);

    boolean isReady(Context context);

    void mute(Context context);

    void unmute(Context context);

    void reset(Context context);

    void refresh(Context context);

    void destroy(Context context);
}
