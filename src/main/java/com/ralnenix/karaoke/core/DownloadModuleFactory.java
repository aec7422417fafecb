/*
 * Lazily built singleton behind ModuleProvider that returns the download controller and the page
 * manager, both taken from their own getInstance calls with the application context that init
 * stores.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;

import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.interfaces.mvlib.view.MvLibPageManager;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.platform.ModuleProvider;

public class DownloadModuleFactory implements ModuleProvider {

    private Context appContext;
    private static ModuleProvider instance;

    public static ModuleProvider getInstance() {
        if (instance == null) {
            synchronized (DownloadModuleFactory.class) {
                if (instance == null) {
                    instance = new DownloadModuleFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
        // The result is discarded; the call is made only so that DownloadController.getInstance
        // runs with the context during init, before any getter asks for it.
        DownloadController.getInstance(appContext);
    }

    @Override
    public MvLibController getMvLibController() {
        return DownloadController.getInstance(appContext);
    }

    @Override
    public MvLibPageManager getPageManager() {
        return DownloadManager.getInstance(appContext);
    }
}
