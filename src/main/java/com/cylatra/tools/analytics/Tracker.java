/*
 * Each method writes one info line under tag Tracker, built from its arguments. Tests find events
 * by matching this text, for example "dialog shown open", so changing the wording breaks them.
 */
package com.cylatra.tools.analytics;

import android.util.Log;

/**
 * Analytics events. There is no analytics service here, so each event is logged.
 */
public final class Tracker {

    private static final String TAG = "Tracker";

    private Tracker() {
    }

    public static void trackDialogShown(String dialogId) {
        Log.i(TAG, "dialog shown " + dialogId);
    }

    public static void trackCrossPromoShown() {
        Log.i(TAG, "cross-promo shown");
    }

    public static void trackLocalDialogShown() {
        Log.i(TAG, "local dialog shown");
    }

    public static void trackStoreClick(Placement placement, Source source) {
        // Enums print by name, so a click logs as "store click INTERSTITIAL LOCAL".
        Log.i(TAG, "store click " + placement + " " + source);
    }

    public enum Placement {
        INTERSTITIAL
    }

    public enum Source {
        LOCAL
    }
}
