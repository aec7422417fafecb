/*
 * Tracks connectivity by listening for CONNECTIVITY_ACTION broadcasts and passing each one to
 * registered listeners as a connected/wifi pair. The receiver is registered as soon as an instance
 * is built. wifi and connected start false and change only when the receiver runs. After
 * unregister, the fields keep their last values.
 */
package com.talbezo.karaoke.util;

import com.ralnenix.logging.Logger;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class NetworkMonitor {

    public interface NetworkListener {
        void onStateChanged(boolean connected, boolean wifi);
    }

    private static NetworkMonitor instance;

    private Context context;

    private ArrayList<NetworkListener> listeners = new ArrayList<NetworkListener>();

    private boolean wifi;
    private boolean connected;

    /**
     * The constructor is public, so code that skips getInstance registers a receiver of its own
     * alongside the singleton's.
     */
    public NetworkMonitor(Context ctx) {
        this.context = ctx.getApplicationContext();
        registerReceiver();
    }

    /**
     * Synchronized on the class, so concurrent first calls build and register only one monitor.
     */
    public synchronized static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }

        return instance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * A mobile network sets wifi false, and wifi sets it true. A connected network of any other
     * type leaves wifi at its previous value while connected becomes true. Listeners are notified
     * on every broadcast, even when nothing changed.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) NetworkMonitor.this.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();

                // No active network means fully offline: both flags drop to false.
                if (info == null) {
                    NetworkMonitor.this.wifi = false;
                    NetworkMonitor.this.connected = false;
                    notifyListeners();
                } else {
                    Logger.info("info.getState() =" + info.getState());
                    if (info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()) { // net
                            // work
                            NetworkMonitor.this.wifi = false;
                        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) // wifi
                        {
                            NetworkMonitor.this.wifi = true;
                        }
                        NetworkMonitor.this.connected = true;
                    } else {
                        NetworkMonitor.this.wifi = false;
                        NetworkMonitor.this.connected = false;
                    }
                    notifyListeners();
                }

            }
        }
    };

    /**
     * Listeners are called in the order they were added, on the thread that delivers the
     * broadcast, which is the main thread by default.
     */
    private void notifyListeners() {
        for (NetworkListener l : listeners) {
            if (l != null) {
                l.onStateChanged(connected, wifi);
            }
        }
    }

    /**
     * A second unregister throws IllegalArgumentException, which is swallowed here. The singleton
     * stays in place, so later getInstance calls return a monitor that no longer updates.
     */
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
    }

    /**
     * Null listeners are dropped, and a listener added twice is notified twice per broadcast.
     */
    public void addListener(NetworkListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    /**
     * Removes only the first match. It must not be called from inside onStateChanged, because
     * notifyListeners is iterating the same list at that moment.
     */
    public void removeListener(NetworkListener l) {
        listeners.remove(l);
    }

    /**
     * Reflects the last broadcast handled, not a fresh query.
     */
    public boolean isWifi() {
        return wifi;
    }

    public boolean isConnected() {
        return connected;
    }

}
