/*
 * Keeps a duplicate-free list of HOME-key listeners and one broadcast receiver whose lifetime
 * follows that list. The first addListener registers the receiver on the application context, and
 * the removeListener that empties the list unregisters it. Each matching broadcast is passed to a
 * snapshot of the listeners.
 */
package com.ralnenix.karaoke.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnenix.karaoke.BaseKaraokeApplication;

import java.util.ArrayList;

/**
 * Tells its listeners when the HOME key is pressed. The system reports that as a
 * CLOSE_SYSTEM_DIALOGS broadcast with the reason "homekey"; the receiver is registered while
 * there are listeners.
 */
public class HomeKeyManager {
    private static HomeKeyManager instance;
    private final ArrayList<HomeKeyListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    public static synchronized HomeKeyManager getInstance() {
        if (instance == null) {
            instance = new HomeKeyManager();
        }
        return instance;
    }

    public synchronized void addListener(HomeKeyListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per press and
        // needs only one removeListener.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        notifyHomeKey();
                    }
                }
            };
            // Registered on the application context, so the receiver is not tied to any activity's
            // lifetime.
            BaseKaraokeApplication.getAppContext().registerReceiver(receiver,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public synchronized void removeListener(HomeKeyListener listener) {
        listeners.remove(listener);
        // Removing an absent listener does nothing harmful; the receiver check keeps an already
        // empty list from unregistering twice.
        if (listeners.isEmpty() && receiver != null) {
            BaseKaraokeApplication.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifyHomeKey() {
        ArrayList<HomeKeyListener> copy;
        // The copy is taken under the lock and the callbacks run outside it, so a listener may add
        // or remove listeners from onHomeKeyPressed.
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (HomeKeyListener listener : copy) {
            listener.onHomeKeyPressed();
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }
}
