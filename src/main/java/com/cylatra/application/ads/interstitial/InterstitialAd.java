/*
 * Manages one reusable interstitial slot per use case. Each shared instance pairs a progress
 * message with an ad unit string resource and holds a g object plus three listener callbacks. show
 * stores the listeners and either reports a ready ad at once or starts a background load. showAd
 * displays a ready ad, or falls back to showLocalDialog, which shows a spinner while loading on
 * demand or opens a CrossPromoDialog. After each display attempt, show runs again to prepare the
 * next ad. The listeners belong to the instance, so the last call to show, load or reset decides
 * who hears callbacks.
 */
package com.cylatra.application.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.g;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.Settings;
import com.cylatra.resources.R;
import com.cylatra.tools.analytics.Tracker;

@SuppressLint("MissingPermission")
public class InterstitialAd {

    /**
     * The three instances differ only in spinner text and in the string resource read as the ad
     * unit; the state below is shared by every caller of an instance.
     */
    public static final InterstitialAd SAVING = new InterstitialAd(
            "Saving your changes. Please wait...",
            R.string.admob_ad_interstitial
    );

    public static final InterstitialAd WALLPAPER = new InterstitialAd(
            "Applying Wallpaper. Please wait...",
            R.string.admob_ad_interstitial_apply_image
    );

    public static final InterstitialAd SPONSORS = new InterstitialAd(
            "Loading sponsors. Please wait...",
            R.string.admob_ad_interstitial_open
    );

    /**
     * Holds the current g while it is loading or ready; callbacks clear it only while it still
     * holds their own g, and showAdmob clears it after display.
     */
    private g admobAd;
    private LoadedListener loadedListener;
    private FailedListener failedListener;
    private FinishedListener finishedListener;
    private String message;
    private final int adUnitRes;

    private InterstitialAd(String message, int adUnitRes) {
        this.message = message;
        this.adUnitRes = adUnitRes;
    }

    /**
     * True when the unit string is non-empty and either no g is held or the held one's a() returns
     * false, in which case a new g may replace it; any exception gives false.
     */
    private boolean isAdmobAvailable(Activity activity) {
        try {
            return !"".equals(activity.getString(this.adUnitRes)) &&
                    (this.admobAd == null || !this.admobAd.a());
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * True only for a non-empty unit string, a held g and a() returning true; only then does show
     * report ADMOB at once or showAd display the ad.
     */
    private boolean isAdmobReady(Activity activity) {
        try {
            return !"".equals(activity.getString(adUnitRes)) && this.admobAd != null && this.admobAd.a();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Passing nulls also clears any listeners stored earlier on this instance, because show saves
     * its arguments.
     */
    public void load(Activity activity) {
        this.show(activity, null, null, null);
    }

    public void show(
            Activity activity,
            InterstitialAd.LoadedListener loadedListener,
            InterstitialAd.FailedListener failedListener,
            InterstitialAd.FinishedListener finishedListener
    ) {
        if (Settings.Purchases.isAdsRemoved()) {
            return;
        }
        // Stored before the branch; the on-demand load, the cross promotion dialog and showAd read
        // these fields rather than the arguments.
        this.loadedListener = loadedListener;
        this.failedListener = failedListener;
        this.finishedListener = finishedListener;
        // A ready ad reports ADMOB synchronously; otherwise loadAdmob starts a load that reports
        // later.
        if (isAdmobReady(activity)) {
            if (loadedListener != null) {
                loadedListener.onLoaded(AdSource.ADMOB);
            }
        } else {
            this.loadAdmob(activity, loadedListener);
        }
    }

    private void loadAdmob(Activity activity, InterstitialAd.LoadedListener loadedListener) {
        try {
            // show calls this only when isAdmobReady is false, so the check fails here for an
            // empty unit string or an exception; a held g whose a() is false passes and is
            // replaced.
            if (this.isAdmobAvailable(activity)) {
                g ad = new g(activity);
                // Stored before the listener and request are attached, so the callbacks can
                // compare admobAd with this g.
                this.admobAd = ad;
                this.admobAd.a(activity.getString(this.adUnitRes));
                // In these callbacks, loadedListener is the argument captured when the load began,
                // while failedListener and finishedListener are read from the fields when the
                // callback fires.
                this.admobAd.a(new com.google.android.gms.ads.a_2() {

                    @Override
                    public void a() {
                        Log.d("TAG", "interstitial ad admob on ad loaded");
                        super.a();
                        if (loadedListener != null) {
                            loadedListener.onLoaded(AdSource.ADMOB);
                        }
                    }

                    // Reports ADMOB to failedListener; AdsActivity reacts by calling showAd right
                    // away, which then takes the local dialog path.
                    @Override
                    public void a(int errorCode) {
                        Log.d("TAG", "interstitial ad admob on ad failed to load");
                        super.a(errorCode);
                        // Every callback except the load one clears admobAd while it still holds
                        // this ad, so the next availability check permits a fresh load.
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                        if (failedListener != null) {
                            failedListener.onFailed(AdSource.ADMOB);
                        }
                    }

                    @Override
                    public void d() {
                        Log.d("TAG", "interstitial ad admob on ad left application");
                        super.d();
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                    }

                    @Override
                    public void b() {
                        Log.d("TAG", "interstitial ad admob on ad opened");
                        super.b();
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                    }

                    // The callback logged as closed is the only one here that reports to
                    // finishedListener.
                    @Override
                    public void c() {
                        Log.d("TAG", "interstitial ad admob on ad closed");
                        super.c();
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                        if (finishedListener != null) {
                            finishedListener.onFinished(AdSource.ADMOB);
                        }
                    }

                    @Override
                    public void k_() {
                        Log.d("TAG", "interstitial ad admob on ad clicked");
                        super.k_();
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                    }

                    @Override
                    public void f() {
                        Log.d("TAG", "interstitial ad admob on ad impression");
                        super.f();
                        if (admobAd == ad) {
                            admobAd = null;
                        }
                    }
                });
                // Each entry of admob_test_devices is passed to b on the builder before the
                // request is built.
                com.google.android.gms.ads.c.a_2 builder = new com.google.android.gms.ads.c.a_2();
                String[] testDevices = activity.getResources().getStringArray(R.array.admob_test_devices);
                for (String device : testDevices) {
                    builder.b(device);
                }
                Bundle extras = new Bundle();
                // npa is set to "0" when consent is personalised and to "1" otherwise, then
                // attached as AdMobAdapter extras.
                extras.putString("npa", Settings.Consent.isPersonalized() ? "0" : "1");
                builder.a(AdMobAdapter.class, extras);
                this.admobAd.a(builder.a());
            }
        } catch (Exception exception) {
            // Failures are reported and swallowed; admobAd may keep a g whose a() is false, and
            // the next availability check lets a new load replace it.
            ErrorReporter.report(exception);
        }
    }

    /**
     * Works like loadAdmob but skips the availability check, and its loaded callback shows the ad
     * at once. The first runnable dismisses the spinner on either outcome; the second runs only on
     * failure.
     */
    private void loadOnDemand(Activity activity, Runnable onLoadedRunnable, Runnable onLoadFailedRunnable) {
        try {
            g ad = new g(activity);
            this.admobAd = ad;
            this.admobAd.a(activity.getString(this.adUnitRes));
            this.admobAd.a(new com.google.android.gms.ads.a_2() {
                @Override
                public void a() {
                    Log.d("TAG", "interstitial ad admob on demand on ad loaded");
                    super.a();
                    // On success, loadedListener hears ADMOB first, then the spinner goes, then
                    // the ad is shown.
                    if (loadedListener != null) {
                        loadedListener.onLoaded(AdSource.ADMOB);
                    }
                    onLoadedRunnable.run();
                    // A show() since this load began may have replaced admobAd; this ad is shown.
                    admobAd = ad;
                    showAdmob();
                }

                @Override
                public void a(int errorCode) {
                    Log.d("TAG", "interstitial ad admob on demand on ad failed to load");
                    super.a(errorCode);
                    // On failure, the spinner is dismissed and the fallback runs before
                    // failedListener hears ADMOB; admobAd is cleared last, and only if it still
                    // holds this g.
                    onLoadedRunnable.run();
                    onLoadFailedRunnable.run();
                    if (failedListener != null) {
                        failedListener.onFailed(AdSource.ADMOB);
                    }
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                }

                @Override
                public void d() {
                    Log.d("TAG", "interstitial ad admob on demand on ad left application");
                    super.d();
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                }

                @Override
                public void b() {
                    Log.d("TAG", "interstitial ad admob on demand on ad opened");
                    super.b();
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                }

                @Override
                public void c() {
                    Log.d("TAG", "interstitial ad admob on demand on ad closed");
                    super.c();
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                    if (finishedListener != null) {
                        finishedListener.onFinished(AdSource.ADMOB);
                    }
                }

                @Override
                public void k_() {
                    Log.d("TAG", "interstitial ad admob on demand on ad clicked");
                    super.k_();
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                }

                @Override
                public void f() {
                    Log.d("TAG", "interstitial ad admob on demand on ad impression");
                    super.f();
                    if (admobAd == ad) {
                        admobAd = null;
                    }
                }
            });
            com.google.android.gms.ads.c.a_2 builder = new com.google.android.gms.ads.c.a_2();
            String[] testDevices = activity.getResources().getStringArray(R.array.admob_test_devices);
            for (String device : testDevices) {
                builder.b(device);
            }
            Bundle extras = new Bundle();
            extras.putString("npa", Settings.Consent.isPersonalized() ? "0" : "1");
            builder.a(AdMobAdapter.class, extras);
            this.admobAd.a(builder.a());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The dialog's finish callback reaches finishedListener as CROSSPROMO; a finishing activity
     * gets no dialog and so never gets that callback.
     */
    private void showCrossPromoDialog(Activity activity) {
        Tracker.trackCrossPromoShown();
        CrossPromoDialog cpd = new CrossPromoDialog(activity);
        cpd.setListener(this::notifyCrossPromoFinished);
        try {
            if (!activity.isFinishing()) {
                cpd.show();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    private void notifyCrossPromoFinished() {
        if (this.finishedListener != null) {
            this.finishedListener.onFinished(AdSource.CROSSPROMO);
        }
    }

    /**
     * Displays an ad now rather than preparing one: a ready g is shown and anything else goes to
     * showLocalDialog, with each branch swallowing its own exceptions.
     */
    public void showAd(Activity activity) {
        if (Settings.Purchases.isAdsRemoved()) {
            return;
        }
        try {
            if (this.isAdmobReady(activity)) {
                try {
                    this.showAdmob();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                try {
                    this.showLocalDialog(activity);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception);
        }
        // Prepares the next ad with the listeners already stored, so the same caller keeps
        // receiving callbacks.
        this.show(activity, this.loadedListener, this.failedListener, this.finishedListener);
    }

    private void showAdmob() {
        try {
            if (this.admobAd != null) {
                this.admobAd.b();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Cleared even when b() throws, so isAdmobReady is false afterwards and the next show
        // starts a fresh load.
        this.admobAd = null;
        Log.d("TAG", "adxtest show 01");
    }

    private void showLocalDialog(Activity activity) {
        Tracker.trackLocalDialogShown();
        Log.d("TAG", "adxtest show 07");
        // Outside touches cannot cancel the spinner. It closes when the on-demand load ends, at
        // once on the cross promotion path, or when the 10 s timer fires, whichever comes first.
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage(this.message);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        try {
            progress.show();
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
        Runnable dismissRunnable = () -> dismissDialog(progress);
        // The 10000 ms timer dismisses the spinner if the load never reports; dismissDialog
        // ignores a spinner that is already gone.
        new Handler().postDelayed(dismissRunnable, 10000);
        // A usable unit string means loading on demand, with the cross promotion as the failure
        // fallback; otherwise the cross promotion opens at once and is reported as loaded.
        if (this.isAdmobAvailable(activity)) {
            this.loadOnDemand(activity, dismissRunnable,() -> showCrossPromoFallback(activity));
        } else {
            dismissRunnable.run();
            this.showCrossPromoDialog(activity);
            if (this.loadedListener != null) {
                this.loadedListener.onLoaded(AdSource.CROSSPROMO);
            }
        }
        // This call and the one at the end of showAd both run right after loadOnDemand stored its
        // g. While a() on that g is false, loadAdmob swaps in another g, which is why the
        // on-demand loaded callback restores its own.
        this.show(activity, this.loadedListener, this.failedListener, this.finishedListener);
    }

    /**
     * Static and null-tolerant, so the timer and the load callbacks can both call it in any order.
     */
    private static void dismissDialog(ProgressDialog progress) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showCrossPromoFallback(Activity activity) {
        showCrossPromoDialog(activity);
    }

    /**
     * Replaces only the finished callback; the loaded and failed ones stay.
     */
    public void setFinishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Drops all three listeners but keeps admobAd, so a prepared g survives for the next caller.
     */
    public void reset() {
        this.finishedListener = null;
        this.loadedListener = null;
        this.failedListener = null;
    }

    public interface FinishedListener {
        void onFinished(AdSource source);
    }

    public interface FailedListener {
        void onFailed(AdSource source);
    }

    public interface LoadedListener {
        void onLoaded(AdSource source);
    }

    /**
     * Origin reported to the listeners: the g ad or the local CrossPromoDialog.
     */
    public enum AdSource {
        ADMOB,
        CROSSPROMO
    }
}
