// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): see README.
package com.google.android.gms.ads;

/**
 * Callbacks of an AdView or InterstitialAd, each answered on the main looper.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * 1: invalid request (bad ad unit id), 2: network error (no active network).
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
