/*
 * Lazily built singleton that supplies the platform helpers behind ServiceProvider once init has
 * stored the application context. The network state monitor and the preference helper come from
 * their own getInstance calls with that context, so a call made before init passes null to them.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;

import com.ralnenix.karaoke.impls.util.DelayedTask;
import com.ralnenix.karaoke.impls.util.NetworkStateMonitor;
import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;
import com.ralnenix.karaoke.interfaces.callback2.Identifiable;
import com.talbezo.karaoke.util.PreferenceHelper;

public class CoreModuleFactory implements com.ralnenix.karaoke.interfaces.platform.ServiceProvider {

    private Context appContext;
    /**
     * Created once by getInstance through a double-checked lock on the class.
     */
    private static com.ralnenix.karaoke.interfaces.platform.ServiceProvider instance;

    private CoreModuleFactory() {
    }

    public static com.ralnenix.karaoke.interfaces.platform.ServiceProvider getInstance() {
        if (instance == null) {
            synchronized (CoreModuleFactory.class) {
                if (instance == null) {
                    instance = new CoreModuleFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Identifiable getResourceProvider() {
        return NetworkStateMonitor.getInstance(appContext);
    }


    @Override
    public com.talbezo.karaoke.util.PreferenceHelper getHttpClient() {
        return PreferenceHelper.getInstance(appContext);
    }

    @Override
    public ActionCallback getConfigProvider() {
        // A new DelayedTask on each call, unlike the other two getters, which go through
        // getInstance.
        return new DelayedTask();
    }
}
