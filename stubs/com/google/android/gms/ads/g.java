// Stand-in for the ad SDK's interstitial. There is no ad network here: a load answers no fill,
// later on the main looper, unless a test's own call to setFill has switched it to fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class g {

    /** The SDK's error code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** How long a load takes to answer. */
    public static final long LOAD_DELAY_MS = 200;

    private static boolean fill;

    private String unitId;
    private a_2 listener;
    private boolean loaded;

    /**
     * Ignores the context, which the SDK's interstitial needs to load and show.
     */
    public g(Context context) {
    }

    /** For tests only: whether the loads that follow find an ad. */
    public static void setFill(boolean fill) {
        g.fill = fill;
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(c request) {
        Log.d("Ads", "load " + unitId + " " + request);
        boolean filled = fill;
        // The SDK answers when its network replies; this always answers after LOAD_DELAY_MS, by
        // fill as read at this call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (filled) {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            } else if (listener != null) {
                listener.a(ERROR_CODE_NO_FILL);
            }
        }, LOAD_DELAY_MS);
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows a loaded ad; it opens and, with no person to watch it, closes at once. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("Ads", "show " + unitId);
        if (listener != null) {
            listener.b();
            listener.c();
        }
    }
}
