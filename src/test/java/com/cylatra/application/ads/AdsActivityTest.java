/*
 * Drives AdsActivity under Robolectric and checks it from the outside: the dialogs shown, the
 * spinner messages, and the log lines from Tracker, from g and from the activity under tag TAG.
 * The clock moves only when idle advances the main looper, so each idle amount is set against g's
 * 200 ms load answer and the activity's own delays, as the clock traces in the tests show.
 */
package com.cylatra.application.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cylatra.application.Preferences;
import com.cylatra.application.Settings;
import com.cylatra.application.ads.crosspromo.CrossPromo;
import com.cylatra.application.ads.interstitial.CrossPromoDialog;
import com.cylatra.application.ads.interstitial.InterstitialAd;
import com.cylatra.application.open.OpenDialog;
import com.cylatra.resources.R;
import com.google.android.gms.ads.g;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    private ActivityController<AdsActivity> controller;

    @After
    public void clearSingletons() throws Exception {
        // The placements outlive a test as they outlive an activity; a new process would start clean.
        g.setFill(false);
        // The field is private and reached by reflection; if it is renamed, getDeclaredField
        // throws and every test fails in teardown.
        Field admobAd = InterstitialAd.class.getDeclaredField("admobAd");
        admobAd.setAccessible(true);
        for (InterstitialAd ad : new InterstitialAd[] {InterstitialAd.SAVING, InterstitialAd.WALLPAPER, InterstitialAd.SPONSORS}) {
            admobAd.set(ad, null);
        }
    }

    private AdsActivity start() {
        controller = Robolectric.buildActivity(AdsActivity.class).setup();
        return controller.get();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock by millis and runs every task due by then, including g's
        // delayed load answers.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void set(String key, boolean value) {
        // commit writes at once, so a value set before start is what the activity reads.
        Preferences.getDefault().edit().putBoolean(key, value).commit();
    }

    private static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /**
     * getShownDialogs keeps every dialog shown in the test, in show order, dismissed ones
     * included; so index 0 is the first of a type ever shown, and size counts shows, not open
     * dialogs.
     */
    private static List<Dialog> shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static String message(Dialog spinner) {
        return shadowOf((ProgressDialog) spinner).getMessage().toString();
    }

    /**
     * Clock from start, with g answering every load with no fill: at 150 ms the opening dialog is
     * tracked and the first cross-promo is up; at 250 ms a sponsors spinner shows; at 450 ms the
     * spinner is gone and a second cross-promo shows over the still-open opening dialog; by 750 ms
     * the opening dialog is closed.
     */
    @Test
    public void openingWithNoFillShowsSpinnerThenCrossPromoThenClosesDialog() {
        start();
        Dialog opening = shown(OpenDialog.class).get(0);
        idle(150);
        assertEquals(1, logs("Tracker", "dialog shown open"));
        assertEquals(1, shown(CrossPromoDialog.class).size());
        idle(100);
        Dialog spinner = shown(ProgressDialog.class).get(0);
        assertTrue(spinner.isShowing());
        assertEquals("Loading sponsors. Please wait...", message(spinner));
        idle(200);
        assertFalse(spinner.isShowing());
        assertEquals(2, shown(CrossPromoDialog.class).size());
        assertTrue(shown(CrossPromoDialog.class).get(1).isShowing());
        assertTrue(opening.isShowing());
        idle(300);
        assertFalse(opening.isShowing());
    }

    /**
     * With fill on, the ad is not shown at 1100 ms but is by 1300 ms. g's show opens and closes it
     * at once, so the close is logged under tag TAG, no spinner is ever shown, and the opening
     * dialog is gone by 1800 ms.
     */
    @Test
    public void openingWithFillShowsInterstitialAfterWaitThenClosesDialog() {
        g.setFill(true);
        start();
        Dialog opening = shown(OpenDialog.class).get(0);
        idle(1100);
        assertEquals(0, logs("Ads", "show placeholder-interstitial-open"));
        idle(200);
        assertEquals(1, logs("Ads", "show placeholder-interstitial-open"));
        assertEquals(1, logs("TAG", "interstitial ad admob on ad closed"));
        assertTrue(shown(ProgressDialog.class).isEmpty());
        idle(500);
        assertFalse(opening.isShowing());
    }

    /**
     * The load made during start, with consent unset, asks for non-personalized ads (npa=1); once
     * consent is stored, a new load of another placement asks npa=0. The text matched is c's
     * toString, so the test breaks if the test devices or the extras change.
     */
    @Test
    public void requestAsksNonPersonalizedAdsUnlessConsentIsPersonalized() {
        AdsActivity activity = start();
        assertEquals(1, logs("Ads", "load placeholder-interstitial-open testDevices=[EMULATOR] extras={AdMobAdapter=Bundle[{npa=1}]}"));
        set(Settings.Consent.PREFERENCE_KEY, true);
        InterstitialAd.WALLPAPER.load(activity);
        assertEquals(1, logs("Ads", "load placeholder-interstitial-wallpaper testDevices=[EMULATOR] extras={AdMobAdapter=Bundle[{npa=0}]}"));
    }

    @Test
    public void adsRemovedLoadsAndShowsNothingButOpeningDialog() {
        set(Settings.Purchases.PREFERENCE_KEY, true);
        start();
        idle(15000);
        assertEquals(0, logs("Ads", "load"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(shown(OpenDialog.class).get(0).isShowing());
    }

    /**
     * With interstitials off, the saving placement still loads once, while no line, neither load
     * nor show, names the open unit, and no spinner appears.
     */
    @Test
    public void interstitialSettingOffSkipsSponsors() {
        set(Settings.Interstitial.PREFERENCE_KEY, false);
        start();
        idle(15000);
        assertEquals(1, logs("Ads", "load placeholder-interstitial-saving"));
        assertEquals(0, logs("Ads", "placeholder-interstitial-open"));
        assertTrue(shown(ProgressDialog.class).isEmpty());
    }

    @Test
    public void placementShowsReadyAdElseSpinnerWithOnDemandLoad() {
        set(Settings.Interstitial.PREFERENCE_KEY, false);
        AdsActivity activity = start();
        List<InterstitialAd.AdSource> finished = new ArrayList<>();
        // WALLPAPER has nothing loaded, so showAd puts up its spinner. Within 250 ms g's no-fill
        // answer has hidden it and a cross-promo stands in; it is index 1 because one was shown
        // before it.
        InterstitialAd.WALLPAPER.showAd(activity);
        Dialog spinner = shown(ProgressDialog.class).get(0);
        assertEquals("Applying Wallpaper. Please wait...", message(spinner));
        idle(250);
        assertFalse(spinner.isShowing());
        // The listener is set after showAd yet still hears the finish, which comes 800 ms after
        // the close click and names CROSSPROMO.
        InterstitialAd.WALLPAPER.setFinishedListener(finished::add);
        shown(CrossPromoDialog.class).get(1).findViewById(R.id.button_close).performClick();
        idle(800);
        assertEquals(List.of(InterstitialAd.AdSource.CROSSPROMO), finished);

        // The no-fill load is replaced by the next before it fails; its failure must not drop that one.
        InterstitialAd.WALLPAPER.load(activity);
        // g reads fill when each load is made, so the first load still answers no fill while the
        // second fills; both answer at the 200 ms mark, inside the 250 ms idle.
        g.setFill(true);
        InterstitialAd.WALLPAPER.load(activity);
        idle(250);
        InterstitialAd.WALLPAPER.setFinishedListener(finished::add);
        // A ready ad shows at once: one show line, no spinner beyond the first, and ADMOB reported
        // at once, because g closes the ad as it shows it.
        InterstitialAd.WALLPAPER.showAd(activity);
        assertEquals(1, logs("Ads", "show placeholder-interstitial-wallpaper"));
        assertEquals(1, shown(ProgressDialog.class).size());
        assertEquals(InterstitialAd.AdSource.ADMOB, finished.get(1));

        // The show after reset succeeds with no wait, so an ad was ready, but finished stays at
        // two: the listener set before reset is not told.
        idle(250);
        InterstitialAd.WALLPAPER.reset();
        InterstitialAd.WALLPAPER.showAd(activity);
        assertEquals(2, logs("Ads", "show placeholder-interstitial-wallpaper"));
        assertEquals(2, finished.size());

        // Nothing is ready yet, so the spinner's on-demand load is the ad that shows.
        InterstitialAd.WALLPAPER.showAd(activity);
        idle(250);
        assertEquals(3, logs("Ads", "show placeholder-interstitial-wallpaper"));
    }

    @Test
    public void crossPromoInstallOpensStoreAndCloseOrBackTellsListener() {
        set(Settings.Interstitial.PREFERENCE_KEY, false);
        AdsActivity activity = start();
        idle(150);
        List<String> events = new ArrayList<>();
        CrossPromo.INSTANCE.show(activity, () -> events.add("finished"));
        List<Dialog> promos = shown(CrossPromoDialog.class);
        Dialog promo = promos.get(promos.size() - 1);
        promo.findViewById(R.id.button_cta).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().matches("market://details\\?id=.+&referrer=utm_source%3Dinterstitial_app_local"));

        // Close delays both the listener and the dismissal by exactly 800 ms: neither has happened
        // at 799, both have at 800.
        promo.findViewById(R.id.button_close).performClick();
        idle(799);
        assertTrue(events.isEmpty());
        assertTrue(promo.isShowing());
        idle(1);
        assertEquals(List.of("finished"), events);
        assertFalse(promo.isShowing());

        CrossPromo.INSTANCE.show(activity, () -> events.add("back"));
        promos = shown(CrossPromoDialog.class);
        // Back runs the listener at once, with no idle, unlike close.
        promos.get(promos.size() - 1).onBackPressed();
        assertEquals(List.of("finished", "back"), events);
    }

    /**
     * With ads removed, the opening dialog is the only dialog. Backing out of it must reach the
     * activity, which is logged under tag TAG once idle(0) runs the tasks already due without
     * moving the clock.
     */
    @Test
    public void userDismissingOpeningDialogReachesActivity() {
        set(Settings.Purchases.PREFERENCE_KEY, true);
        start();
        shown(OpenDialog.class).get(0).onBackPressed();
        idle(0);
        assertEquals(1, logs("TAG", "dialog close method"));
    }

    /**
     * Destroy at 150 ms must dismiss the cross-promo the activity showed, and in the next 15 s no
     * spinner may appear, so work still pending at destroy must not act on the destroyed activity.
     */
    @Test
    public void destroyReleasesCrossPromoAndDropsListeners() {
        start();
        idle(150);
        Dialog promo = shown(CrossPromoDialog.class).get(0);
        controller.pause().stop().destroy();
        assertFalse(promo.isShowing());
        idle(15000);
        assertTrue(shown(ProgressDialog.class).isEmpty());
    }
}
