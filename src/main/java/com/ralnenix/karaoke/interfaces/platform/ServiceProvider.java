/*
 * Takes a Context in init and returns three objects: an Identifiable, a PreferenceHelper from
 * getHttpClient and an ActionCallback from getConfigProvider.
 */
package com.ralnenix.karaoke.interfaces.platform;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;
import com.ralnenix.karaoke.interfaces.callback2.Identifiable;
import com.talbezo.karaoke.util.PreferenceHelper;

public interface ServiceProvider {
    void init(Context context);

    Identifiable getResourceProvider();

    PreferenceHelper getHttpClient();

    ActionCallback getConfigProvider();
}
