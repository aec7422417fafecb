/*
 * Wraps one shared-preferences file named "data", opened in private mode, with typed getters and
 * setters. Every read and write looks the file up again through the stored context. Every write
 * commits at once. The second set of names and the get/put overloads only forward to the first
 * set.
 */
package com.talbezo.karaoke.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceHelper {
    private Context context;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    static PreferenceHelper instance;

    private PreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance != null)
            return instance;
        else {
            instance = new PreferenceHelper(context);
            return instance;
        }
    }

    public int getInt2(String key, int dv) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt(key, dv);
    }

    public long getLong2(String key, long dv) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getLong(key, dv);
    }

    public String getString2(String key, String dv) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, dv);
    }

    public Set<String> getStringSet2(String key, Set<String> dv) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getStringSet(key, dv);
    }

    public boolean getBoolean2(String key, boolean dv) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean(key, dv);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning, so a read right after sees the new value.
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putStringSet(String key, Set<String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putStringSet(key, values);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * The same reads and writes under the names most callers use.
     */
    public int getInt(String key, int dv) {
        return getInt2(key, dv);
    }

    public long getLong(String key, long dv) {
        return getLong2(key, dv);
    }

    public String getString(String key, String dv) {
        return getString2(key, dv);
    }

    public Set<String> getStringSet(String key, Set<String> dv) {
        return getStringSet2(key, dv);
    }

    public boolean getBoolean(String key, boolean dv) {
        return getBoolean2(key, dv);
    }

    /**
     * Java picks the overload by the type of the default or value: get("k", 0) reads an int, and
     * put("k", true) writes a boolean.
     */
    public String get(String key, String dv) {
        return getString2(key, dv);
    }

    public int get(String key, int dv) {
        return getInt2(key, dv);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }
}
