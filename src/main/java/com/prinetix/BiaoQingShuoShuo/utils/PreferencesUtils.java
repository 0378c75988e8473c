package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes SharedPreferences values. The file is the one named by the shared static
 * PREFERENCE_NAME at the time of the call, so callers set it before each use.
 */
public class PreferencesUtils {

    public static String PREFERENCE_NAME = "pref_common";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    /**
     * The stored string, or null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * The stored int, or -1 when the key is absent.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * The stored long, or -1 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, -1);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The stored flag, or false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean putStringSet(Context context, String key, Set<String> values) {
        return prefs(context).edit().putStringSet(key, values).commit();
    }

    /**
     * A modifiable copy of the stored set, or null when the key is absent.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> values = prefs(context).getStringSet(key, null);
        return values == null ? null : new HashSet<>(values);
    }

    /**
     * Removes every key of the current file.
     */
    public static boolean clear(Context context) {
        return prefs(context).edit().clear().commit();
    }
}
