/*
 * A dialog whose only view is a TextView holding the app label from the package manager; its
 * tracking id is always "open".
 */
package com.cylatra.application.open;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The opening dialog: shows the app's name.
 */
public class OpenDialog extends Dialog {

    public OpenDialog(Context context) {
        super(context);
        TextView name = new TextView(context);
        name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        setContentView(name);
    }

    /** Runs onShown once the dialog has shown. */
    public void setOnShown(Runnable onShown) {
        // Replaces any earlier show listener; a null Runnable throws only once the dialog shows.
        setOnShowListener(dialog -> onShown.run());
    }

    public void close() {
        dismiss();
    }

    public String getTrackingId() {
        return "open";
    }
}
