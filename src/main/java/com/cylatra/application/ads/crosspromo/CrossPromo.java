/*
 * Keeps at most one CrossPromoDialog per activity. show releases any earlier dialog for that
 * activity, logs through Tracker, then stores and shows a new dialog with the caller's listener.
 * Only release drops an activity from the map, so its owner should call it when the activity ends.
 */
package com.cylatra.application.ads.crosspromo;

import android.app.Activity;

import com.cylatra.application.ErrorReporter;
import com.cylatra.application.Settings;
import com.cylatra.application.ads.interstitial.CrossPromoDialog;
import com.cylatra.tools.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a cross-promo dialog for an activity and keeps it until the activity releases it.
 */
public enum CrossPromo {
    INSTANCE;

    private final Map<Activity, CrossPromoDialog> dialogs = new HashMap<>();

    public void show(Activity activity, CrossPromoDialog.CrossPromoListener listener) {
        if (Settings.Purchases.isAdsRemoved()) {
            return;
        }
        release(activity);
        Tracker.trackCrossPromoShown();
        CrossPromoDialog dialog = new CrossPromoDialog(activity);
        dialog.setListener(listener);
        dialogs.put(activity, dialog);
        try {
            // A finishing activity still has its dialog stored, unshown, until it is released.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        }
    }

    public void release(Activity activity) {
        CrossPromoDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
