package com.ralnenix.karaoke.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.karaoke.tv.TvApplication;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * The app as the host starts it (@Config(application = ...)): TvApplication, whose own services answer bindService
 * from the application's start on (DownloadController binds while TvApplication.onCreate runs), as Android's do:
 * the service is created once, on the main looper after the caller's turn, and its binder handed to the connection.
 */
public class HostApplication extends TvApplication {
    private final Map<String, Service> services = new HashMap<>();

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = intent.getComponent();
        if (name == null || !getPackageName().equals(name.getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, service(name).onBind(intent)));
        return true;
    }

    /** The app's own service of that name, created once, as Android would. */
    @SuppressWarnings("unchecked")
    Service service(ComponentName name) {
        if (name == null || !getPackageName().equals(name.getPackageName())) {
            return null;
        }
        Service s = services.get(name.getClassName());
        if (s == null) {
            try {
                s = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName())).create().get();
            } catch (ClassNotFoundException e) {
                return null;
            }
            services.put(name.getClassName(), s);
        }
        return s;
    }
}
