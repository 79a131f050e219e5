/*
 * Builds a full-screen dialog that promotes one randomly chosen app from the featured resource
 * arrays. It shows the app's image, icon and title, plus an install button that opens the store
 * listing with a referrer. The close button waits 800 ms, then notifies the CrossPromoListener and
 * dismisses the dialog. The back key dismisses the dialog through the platform and also notifies
 * the listener.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppUtils;
import com.cylatra.application.ErrorReporter;
import com.cylatra.resources.R;
import com.cylatra.tools.analytics.Tracker;
import com.cylatra.tools.promo.FeaturedApp;
import com.cylatra.util.Rand;

public class CrossPromoDialog extends Dialog {

    private ImageView previewImage;
    private ImageView iconImage;
    private TextView titleView;
    private ImageView closeButton;
    private Button ctaButton;
    private CrossPromoListener listener;
    private Context context;

    public CrossPromoDialog(Context context) {
        super(context, R.style.AppTheme);
        this.context = context;
        this.setContentView(R.layout.activity_crosspromo_interstitial);
        // r indexes four parallel arrays, so featured_names, featured_icons and featured_images
        // must each have an entry at every index r can take.
        int r = Rand.next(context.getResources().getStringArray(R.array.featured_packages).length);
        this.titleView = findViewById(R.id.text_title);
        this.ctaButton = findViewById(R.id.button_cta);
        this.previewImage = findViewById(R.id.image_preview);
        this.closeButton = findViewById(R.id.button_close);
        this.iconImage = findViewById(R.id.image_icon);
        ((TextView)this.findViewById(R.id.text_sponsored)).setText("AD");
        String name = context.getResources().getStringArray(R.array.featured_names)[r];
        String url = context.getResources().getStringArray(R.array.featured_packages)[r];
        String icon = context.getResources().getStringArray(R.array.featured_icons)[r];
        String image = context.getResources().getStringArray(R.array.featured_images)[r];
        // The referrer is joined with '&', so it forms a valid query only if the package entry
        // already carries one; %3D is the percent-encoded '='.
        FeaturedApp app = new FeaturedApp(name, url + "&referrer=utm_source%3Dinterstitial_app_local", icon, image);
        // Drawables are looked up by name at runtime; a name that matches no drawable gives
        // identifier 0.
        this.previewImage.setImageResource(this.context.getResources().getIdentifier(app.imageName, "drawable", this.context.getPackageName()));
        this.iconImage.setImageResource(this.context.getResources().getIdentifier(app.iconName, "drawable", this.context.getPackageName()));
        this.titleView.setText(app.title);
        this.titleView.setTypeface(AppUtils.getTypeface(this.context));
        this.closeButton.setOnClickListener(this::onCloseClicked);
        // SRC_IN paints the accent colour over every opaque pixel of the close icon and keeps the
        // icon's shape.
        this.closeButton.setColorFilter(new PorterDuffColorFilter(this.context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        this.ctaButton.setOnClickListener(new InstallClickListener(this.context, app.url));
        this.ctaButton.setText("INSTALL");
    }

    private void onCloseClicked(View view) {
        this.dismissDelayed();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(CrossPromoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable; the listener is told
        // afterwards, without the 800 ms delay of the close button.
        super.onBackPressed();
        if (this.listener != null) {
            this.listener.onFinishCallback();
        }
    }

    public void dismissDelayed() {
        // The 800 ms wait runs dismissNow on the looper of the thread that calls this method.
        new Handler().postDelayed(() -> dismissNow(), 800);
    }

    private void dismissNow() {
        // The listener is notified before dismissal, and even when the dialog is no longer
        // showing.
        if (this.listener != null) {
            this.listener.onFinishCallback();
        }
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            exception.printStackTrace();
        }
    }

    public interface CrossPromoListener {
        void onFinishCallback();
    }

    /**
     * Inner listener holding the store link and its referrer; each tap opens the store and tags
     * the visit as an interstitial from the local source.
     */
    class InstallClickListener implements View.OnClickListener {
        private Context context;
        private String url;

        public InstallClickListener(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            AppUtils.openStore(context, this.url, Tracker.Placement.INTERSTITIAL, Tracker.Source.LOCAL);
        }
    }
}
