// Stand-in for the ad SDK's entry point: there is no ad network here, so starting it only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class h {

    public static void a(Context context, String appId) {
        Log.d("Ads", "sdk start " + appId);
    }
}
