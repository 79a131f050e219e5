/*
 * Resolves the launcher activity by class name from the package's launch intent, so no activity is
 * named in code, and setup takes it from create through resume and visible. Log output goes to
 * standard out, so Tracker and ad log lines appear mixed in with the printed dialogs.
 */
package com.cylatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start, not a test: launches the manifest's launcher activity, runs the main looper through
 * 15 s of clock, then prints the dialogs showing. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // next line then throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        // getShownDialogs also keeps dialogs that were dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("showing " + dialog.getClass().getSimpleName() + ":" + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    /**
     * Walks the view tree depth first. Each TextView with text, buttons included, adds a space and
     * its text in brackets, so two labels A and B give " [A] [B]"; all other views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? " [" + text + "]" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
