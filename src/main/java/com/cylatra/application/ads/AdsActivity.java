/*
 * Runs an opening screen that shows an OpenDialog and, unless ads were removed, tries to show one
 * sponsored interstitial over it. onCreate shows the dialog, starts the SPONSORS load through
 * loadInterstitial, and posts a cross promotion. A loaded result waits a second, then
 * showInterstitialNow shows the ad and schedules the dialog to close half a second later. An AdMob
 * failure goes straight to showInterstitialNow. The adLoading and adShown flags limit each
 * activity to one load request and one display.
 */
package com.cylatra.application.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.util.Log;

import com.google.android.gms.ads.h;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.Preferences;
import com.cylatra.application.Settings;
import com.cylatra.application.ads.banner.core.BannerAd;
import com.cylatra.application.ads.crosspromo.CrossPromo;
import com.cylatra.application.ads.interstitial.InterstitialAd;
import com.cylatra.application.open.OpenDialog;
import com.cylatra.resources.R;
import com.cylatra.tools.analytics.Tracker;

public class AdsActivity extends c {

    private boolean dialogClosed;
    /**
     * Set by showInterstitialNow before showAd runs, so later loaded or failed callbacks cannot
     * show a second ad.
     */
    private boolean adShown;
    /**
     * Set once AdMob reports a failure; onInterstitialLoaded then accepts a later load from any
     * source.
     */
    private boolean admobFailed;
    private OpenDialog dialog;
    private boolean interstitialLoaded;
    /**
     * Set when loadInterstitial starts a request; while it is set, further loads are refused and
     * cancelling the dialog does not schedule its close.
     */
    private boolean adLoading;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public AdsActivity() {
        super();
        dialogClosed = false;
        adShown = false;
        admobFailed = false;
        interstitialLoaded = false;
        preferenceListener = (SharedPreferences sharedPreferences, String key) -> onPreferenceChanged(sharedPreferences, key);
    }

    @Override
    protected void onDestroy() {
        // Runs only while ads are enabled, and before super.onDestroy, so the shared ad singletons
        // drop the callbacks that point into this activity.
        if (!Settings.Purchases.isAdsRemoved()) {
            BannerAd.INSTANCE.reset();
            InterstitialAd.SAVING.reset();
            InterstitialAd.SPONSORS.reset();
            CrossPromo.INSTANCE.release(this);
        }
        super.onDestroy();
    }

    public OpenDialog createDialog(Context context) {
        return new OpenDialog(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.getDefault().registerOnSharedPreferenceChangeListener(this.preferenceListener);
        this.dialog = this.createDialog(this);
        // Callbacks are attached before show, so the shown event is tracked and a user cancel
        // reaches onDialogDismissed.
        this.dialog.setOnShown(() -> logDialogShown());
        this.dialog.setOnCancelListener(d -> onDialogDismissed());
        try {
            // A finishing activity cannot host a new dialog window, so show is skipped then; any
            // other failure is reported without stopping setup.
            if (!isFinishing()) {
                this.dialog.show();
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            exception.printStackTrace();
        }
        try {
            h.a(this, this.getString(R.string.admob_ad_app_id));
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        }
        // Both singletons start loading: SAVING without listeners, SPONSORS with this activity's
        // callbacks.
        if (!Settings.Purchases.isAdsRemoved()) {
            InterstitialAd.SAVING.load(this);
            this.loadInterstitial();
        }
        Log.d("TAG", "adxtest init stuff");
        // Posted 100 ms later on the main looper, so the cross promotion starts after onCreate has
        // returned.
        new Handler().postDelayed(() -> showCrossPromo(), 100);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }
        if (Settings.Consent.PREFERENCE_KEY.equals(key)) {
            onPreferencesReset();
        }
    }

    private void onPreferencesReset() {
    }

    public void logDialogShown() {
        try {
            Tracker.trackDialogShown(this.dialog.getTrackingId());
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            exception.printStackTrace();
        }
    }

    public void onDialogDismissed() {
        this.dialogClosed = true;
        try {
            // Cancelling has already hidden the dialog; closeDialog is still scheduled when no
            // load is in progress, and it acts only if the dialog is showing.
            if (!this.adLoading) {
                this.scheduleDialogClose();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void scheduleDialogClose() {
        Log.d("TAG", "dialog close method");
        new Handler().postDelayed(() -> closeDialog(), 500);
    }

    private void closeDialog() {
        try {
            Log.d("TAG", "dialog close try");
            if (this.dialog != null && this.dialog.isShowing()) {
                Log.d("TAG", "dialog close if");
                this.dialog.close();
            }
            Log.d("TAG", "dialog close finish");
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        }
    }

    private void loadInterstitial() {
        if (!Settings.Interstitial.isEnabled()) {
            return;
        }
        // Makes this a one-shot: once adShown or adLoading is set, later calls return without a
        // new request.
        if (this.adShown || this.adLoading) {
            return;
        }
        this.adLoading = true;
        // Loaded results go through onInterstitialDelayed and AdMob failures through
        // onAdmobFailed; the finished callback goes to a static method with an empty body.
        InterstitialAd.SPONSORS.show(this,
                this::onInterstitialDelayed,
                this::onAdmobFailed,
                AdsActivity::onInterstitialFinished);
    }

    private void onInterstitialDelayed(InterstitialAd.AdSource adSource) {
        new Handler().postDelayed(() -> onInterstitialLoaded(adSource), 1000);
    }

    private void onInterstitialLoaded(InterstitialAd.AdSource adSource) {
        this.interstitialLoaded = true;
        Log.d("TAG", "interstitial display on open loaded " + adSource.name());
        // Both AdSource values pass the source test, so the ad is shown whenever ads are still
        // enabled and none has been shown yet.
        if ((adSource == InterstitialAd.AdSource.ADMOB || adSource == InterstitialAd.AdSource.CROSSPROMO
                || this.admobFailed) && !Settings.Purchases.isAdsRemoved() && !this.adShown) {
            Log.d("TAG", "interstitial display on open " + adSource.name());
            this.showInterstitialNow();
        }
    }

    private void onAdmobFailed(InterstitialAd.AdSource adSource) {
        // Only ADMOB failures count; a failure that arrives after adShown is set still sets
        // admobFailed but shows nothing.
        if (adSource == InterstitialAd.AdSource.ADMOB) {
            // With AdMob failed, showAd finds no ready AdMob ad and falls back to the local dialog.
            this.admobFailed = true;
            if (!Settings.Purchases.isAdsRemoved() && !this.adShown) {
                this.showInterstitialNow();
            }
        }
    }

    private void showInterstitialNow() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        // Set before showAd, so any loaded callback that arrives later, including the CROSSPROMO
        // one that showAd itself can trigger, finds adShown true and returns.
        this.adShown = true;
        InterstitialAd.SPONSORS.showAd(this);
        if (this.dialog != null) {
            try {
                Log.d("TAG", "dialog close command");
                // closeDialog runs 500 ms after showAd returns, whichever path showAd took.
                this.scheduleDialogClose();
                Log.d("TAG", "dialog close command ok");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private static void onInterstitialFinished(InterstitialAd.AdSource adSource) {
    }

    private void showCrossPromo() {
        CrossPromo.INSTANCE.show(this, null);
    }

}
