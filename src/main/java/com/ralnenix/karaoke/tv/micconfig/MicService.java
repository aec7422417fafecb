package com.ralnenix.karaoke.tv.micconfig;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnenix.jni.TlkgServiceManager;

/**
 * Started once the karaoke microphone plugin is installed: connects the app to the plugin's
 * service through TlkgServiceManager, which keeps the connection from then on.
 */
public class MicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TlkgServiceManager.getInstance().bind(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
