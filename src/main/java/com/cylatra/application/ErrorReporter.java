/*
 * Writes each exception, with its stack trace, to the Android log at error level under tag
 * ErrorReporter; nothing is rethrown.
 */
package com.cylatra.application;

import android.util.Log;

/**
 * Reports caught exceptions. There is no crash service here, so each one is logged.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Exception exception) {
        Log.e("ErrorReporter", "reported", exception);
    }
}
