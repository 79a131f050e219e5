/*
 * Static helpers for a fixed bold typeface and for opening a store url. openStore logs the click
 * through Tracker before starting the view intent, so the click is counted even when nothing can
 * open the url.
 */
package com.cylatra.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.cylatra.tools.analytics.Tracker;

public final class AppUtils {

    private AppUtils() {
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * Tracks the click, then opens the store url.
     */
    public static void openStore(Context context, String url, Tracker.Placement placement, Tracker.Source source) {
        Tracker.trackStoreClick(placement, source);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception exception) {
            // A failure such as no activity for the url only goes to the log, and the caller gets
            // no sign of it.
            ErrorReporter.report(exception);
        }
    }
}
