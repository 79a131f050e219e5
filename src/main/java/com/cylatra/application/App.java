/*
 * Runs Preferences.init on create; until that has run, Preferences.getDefault is null and every
 * Settings read would throw.
 */
package com.cylatra.application;

import android.app.Application;

/**
 * The app's Application: hands its context to Preferences at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
    }
}
