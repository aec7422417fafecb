/*
 * Remembers which teach ids and dance ids have been played, as two sets of decimal id strings
 * saved in device preferences under "teachLogs" and "danceLogs". Each method first fills its set
 * from preferences while the set is empty, then either adds the id and writes the whole set back,
 * or checks membership. The sets are static, so they are shared, and getInstance returns one
 * lazily created object.
 */
package com.ralnenix.karaoke.tv.shengyue;

import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.HashSet;
import java.util.Set;

public class PlayLogStore {

    static PlayLogStore instance;
    static Set<String> logIds = new HashSet<String>();
    // kept apart from the teach log ids, which are stored under another key
    static Set<String> danceLogIds = new HashSet<String>();


    private PlayLogStore() {}

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each creating an object.
     */
    public static PlayLogStore getInstance() {
        if (instance == null) {
            synchronized (PlayLogStore.class) {
                if (instance == null) {
                    instance = new PlayLogStore();
                }
            }
        }
        return instance;
    }


    public void recordTeachLog(int teachId) {
        // Loading before adding merges with what is already stored. For example,
        // recordTeachLog(42) adds "42" and saves the full set.
        if (logIds.isEmpty()) {
            logIds.addAll(ServiceLocator.getDeviceModule().getPreferences().getStringSet("teachLogs", new HashSet<String>()));
        }
        logIds.add(String.valueOf(teachId));
        ServiceLocator.getDeviceModule().getPreferences().putStringSet("teachLogs", logIds);
    }

    public void recordDanceLog(int teachId) {
        if (danceLogIds.isEmpty()) {
            danceLogIds.addAll(ServiceLocator.getDeviceModule().getPreferences().getStringSet("danceLogs", new HashSet<String>()));
        }
        danceLogIds.add(String.valueOf(teachId));
        ServiceLocator.getDeviceModule().getPreferences().putStringSet("danceLogs", danceLogIds);
    }

    public boolean hasTeachLog(int teachId) {
        if (logIds.isEmpty()) {
            logIds.addAll(ServiceLocator.getDeviceModule().getPreferences().getStringSet("teachLogs", new HashSet<String>()));
        }
        return logIds.contains(String.valueOf(teachId));
    }

    public boolean hasDanceLog(int teachId) {
        if (danceLogIds.isEmpty()) {
            danceLogIds.addAll(ServiceLocator.getDeviceModule().getPreferences().getStringSet("danceLogs", new HashSet<String>()));
        }
        return danceLogIds.contains(String.valueOf(teachId));
    }

}
