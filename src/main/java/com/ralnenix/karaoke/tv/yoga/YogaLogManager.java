/*
 * Reports whether an id is among the logged ids stored as strings under "yogaLogs" in device
 * preferences, loaded into a static set on first use. The instance is a singleton made with
 * double-checked locking.
 */
package com.ralnenix.karaoke.tv.yoga;

import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.HashSet;
import java.util.Set;

public class YogaLogManager {
    static YogaLogManager instance;

    private YogaLogManager() {
    }

    public static YogaLogManager getInstance() {
        if (instance == null) {
            synchronized (YogaLogManager.class) {
                if (instance == null) {
                    instance = new YogaLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by all callers and holds ids as decimal strings.
     */
    static Set<String> logs = new HashSet<>();

    public boolean isLogged(int id) {
        // Loads only while the set is empty: an empty stored set is re-read on every call, and
        // once the set holds ids, later changes to the preference are not seen.
        if (logs.isEmpty()) {
            logs.addAll(ServiceLocator.getDeviceModule().getPreferences()
                    .getStringSet("yogaLogs", new HashSet<String>()));
        }
        // An id of 42 is checked as the string "42".
        return logs.contains(String.valueOf(id));
    }
}
