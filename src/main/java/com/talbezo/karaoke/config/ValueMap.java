/*
 * Key-to-library-name lookup for SoManager's local mode; subclasses fill the shared static map,
 * and missing or empty entries read as noSoName.
 */
package com.talbezo.karaoke.config;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class ValueMap {

    protected static HashMap<String, String> values = new HashMap<>();

    public String getValue(String key) {
        String name = values.get(key);
        if (TextUtils.isEmpty(name)) {
            name = SoManager.noSoName;
        }
        return name;
    }
}
