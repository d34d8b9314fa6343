/*
 * Wrapper over the default shared preferences that writes booleans.
 */
package com.rennonex.glitchvideophoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences, kept in the default shared preferences.
 */
public class SharedPrefs {
    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, without reporting a
        // result.
        preferences.edit().putBoolean(key, value).apply();
    }
}
