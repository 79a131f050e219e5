/*
 * Each nested class pairs a preference key with a reader of its boolean, and the keys are public
 * so that code such as the tests can write them. Every read goes through Preferences.getDefault,
 * so it throws NullPointerException if App has not set it up.
 */
package com.cylatra.application;

/**
 * Stored settings, read from the default preferences.
 */
public final class Settings {

    private Settings() {
    }

    public static final class Purchases {
        /** Set only by a completed purchase; there is no billing in this build. */
        public static final String PREFERENCE_KEY = "purchase_ads_removed";

        public static boolean isAdsRemoved() {
            return Preferences.getDefault().getBoolean(PREFERENCE_KEY, false);
        }
    }

    public static final class Consent {
        public static final String PREFERENCE_KEY = "consent_personalized";

        public static boolean isPersonalized() {
            return Preferences.getDefault().getBoolean(PREFERENCE_KEY, false);
        }
    }

    public static final class Interstitial {
        public static final String PREFERENCE_KEY = "interstitial_enabled";

        /**
         * Defaults to true, unlike the other two, so an unset key leaves interstitials on.
         */
        public static boolean isEnabled() {
            return Preferences.getDefault().getBoolean(PREFERENCE_KEY, true);
        }
    }
}
