/*
 * Keeps one SharedPreferences in a static field, set by the package-private init that App calls;
 * getDefault returns null before that.
 */
package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, from the context that App hands in at start.
 */
public final class Preferences {

    private static SharedPreferences preferences;

    private Preferences() {
    }

    static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getDefault() {
        return preferences;
    }
}
