package com.soldarel;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a plain, non-cancelable "loading ad" progress dialog while InterstitialManager waits
 * delayMillis before an interstitial. start throws where the Context can show no window.
 */
public class AdDelayHelper {

    private final ProgressDialog dialog;

    public AdDelayHelper(Context c) {
        dialog = new ProgressDialog(c);
        dialog.setMessage("Loading ad...");
        dialog.setCancelable(false);
    }

    public void start() {
        dialog.show();
    }

    public void stop() {
        dialog.dismiss();
    }
}
