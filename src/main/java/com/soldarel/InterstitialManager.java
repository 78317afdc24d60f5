/*
 * Keeps one shared set of five interstitial ad units that work as a fallback chain: loading starts
 * at unit 1, and each load failure starts a load of the next unit, up to unit 5. showInterstitial
 * shows the first loaded unit in order 1 to 5, but only when more than minIntervalMillis has
 * passed since the last ad closed, and only after runAfterDelay has waited delayMillis. Every path
 * ends in the caller's CloseListener, either at once when nothing is shown or from onAdClosed.
 * onAdClosed also records the close time and restarts loading at unit 1. init or initAdUnits must
 * run before any ad can load, since the load and show helpers skip units that are still null.
 */
package com.soldarel;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialManager {

    private static final String TAG = "InterstitialManager";

    /**
     * Set in every onAdClosed, so the interval counts from when an ad is dismissed, not from when
     * it was shown; the starting 0 lets the first show pass the interval test.
     */
    private long lastShownTime = 0;
    /**
     * Used in a strict test in showInterstitial. With a close at 100000 ms and the default 20000,
     * a call at 115000 (gap 15000) skips the ad and a call at 120001 shows it; a gap of exactly
     * 20000 also skips.
     */
    private long minIntervalMillis = 20000;

    public interface CloseListener {
        void onFinished();
    }

    /**
     * Wait used by runAfterDelay before the ad is shown; 0 skips the AdDelayHelper and shows the
     * ad at once.
     */
    private long delayMillis = 2000;
    /**
     * Set by showInterstitial before the wait and kept afterwards. Every unit's onAdClosed calls
     * it, so the caller hears back only once the ad is dismissed.
     */
    private CloseListener closeListener;

    private boolean ready = false;
    private InterstitialAd interstitial1,interstitial2,interstitial3,interstitial4,interstitial5;

    public void setDelayMillis(long d) {
        delayMillis = d;
    }

    /**
     * Lets a caller move the start of the interval: setting it to the current time holds ads back
     * for another minIntervalMillis.
     */
    public void setLastShownTime(long l) {
        lastShownTime = l;
    }

    public void setReady(boolean r) {
        ready = r;
    }

    private static InterstitialManager instance;

    /**
     * Created on the first call and returned on every later call, so all callers share the same
     * units, listeners and timing fields.
     */
    public static InterstitialManager getInstance(){
        if(instance == null){
            instance = new InterstitialManager();
        }
        return instance;
    }

    public void init(Context c) {
        initAdUnits(c, AdConfig.interstitialIdA, AdConfig.interstitialIdB, AdConfig.interstitialIdC, AdConfig.interstitialIdD, AdConfig.interstitialIdE);
    }

    public interface LoadListener {
        void onLoaded(boolean success);
    }
    /**
     * Called with true whenever any of the five units finishes loading. This class never passes
     * false, so a failed load produces no call here.
     */
    LoadListener loadListener;

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setMinIntervalMillis(long millis) {
        minIntervalMillis = millis;
    }

    /**
     * Starts the Google Mobile Ads SDK with AdConfig.appId and the Audience Network SDK. It then
     * sets Audience Network options: integration errors go to callbacks, video autoplays, and test
     * mode, debug build and visible animation are turned off.
     */
    public void initSdks(Context c) {

        MobileAds.initialize(c, AdConfig.appId);

        AudienceNetworkAds.initialize(c.getApplicationContext());
        AudienceNetworkAds.isInAdsProcess(c);

        //Facebook Test ID
        AdSettings.addTestDevice("");

        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AdSettings.setVideoAutoplay(true);
        AdSettings.setTestMode(false);
        AdSettings.setDebugBuild(false);
        AdSettings.setVisibleAnimation(false);
    }

    /**
     * Returns with the units untouched when ads are disabled. Otherwise it replaces all five
     * units, so a second call drops the earlier ones along with their listeners. It then wires
     * each unit's listener and starts loading unit 1, using the Context given here for all five
     * units.
     */
    public void initAdUnits(Context c, String unitIdA, String unitIdB, String unitIdC, String unitIdD, String unitIdE) {
        if(AdConfig.disabled) {
            return;
        }

        Log.d(TAG, "init: " + AdConfig.disabled);

        ready = false;

        interstitial1 = new InterstitialAd(c);
        interstitial1.setAdUnitId(unitIdA);

        interstitial2 = new InterstitialAd(c);
        interstitial2.setAdUnitId(unitIdB);

        interstitial3 = new InterstitialAd(c);
        interstitial3.setAdUnitId(unitIdC);

        interstitial4 = new InterstitialAd(c);
        interstitial4.setAdUnitId(unitIdD);

        interstitial5 = new InterstitialAd(c);
        interstitial5.setAdUnitId(unitIdE);

        // Listener for unit 1, whose failure hands on to unit 2. Units 2 to 4 follow the same
        // pattern, each passing a failure to the next unit.
        interstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "admob1 onAdLoaded: ");
                if(loadListener != null) {
                    loadListener.onLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "admob1 onAdFailedToLoad: " + errorCode);
                loadInterstitial2();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Runs in this order for every unit: notify the caller, reload unit 1 (not the unit
            // that closed), then stamp the close time for the interval test.
            @Override
            public void onAdClosed() {
                if(closeListener != null) {
                    closeListener.onFinished();
                }
                // Only unit 1 is reloaded, so after an ad from units 2 to 5 is shown, that unit
                // loads again only if every unit before it fails.
                loadInterstitial1();
                lastShownTime = System.currentTimeMillis();
            }
        });

        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "admob2 onAdLoaded: ");
                if(loadListener != null) {
                    loadListener.onLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "admob2 onAdFailedToLoad: " + errorCode);
                loadInterstitial3();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(closeListener != null) {
                    closeListener.onFinished();
                }
                loadInterstitial1();
                lastShownTime = System.currentTimeMillis();
            }
        });


        interstitial3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "admob3 onAdLoaded: ");
                if(loadListener != null) {
                    loadListener.onLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "admob3 onAdFailedToLoad: " + errorCode);
                loadInterstitial4();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(closeListener != null) {
                    closeListener.onFinished();
                }
                loadInterstitial1();
                lastShownTime = System.currentTimeMillis();
            }
        });

        interstitial4.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "admob4 onAdLoaded: ");
                if(loadListener != null) {
                    loadListener.onLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "admob4 onAdFailedToLoad: " + errorCode);
                loadInterstitial5();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(closeListener != null) {
                    closeListener.onFinished();
                }
                loadInterstitial1();
                lastShownTime = System.currentTimeMillis();
            }
        });


        // Last link in the chain. A failure here ends the load attempts until loadInterstitial1
        // runs again, either when an ad closes or when showInterstitial finds nothing loaded.
        interstitial5.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "admob5 onAdLoaded: ");
                if(loadListener != null) {
                    loadListener.onLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "admob5 onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(closeListener != null) {
                    closeListener.onFinished();
                }
                loadInterstitial1();
                lastShownTime = System.currentTimeMillis();
            }
        });

        // Starts the chain; no unit loads before this call.
        loadInterstitial1();
    }

    /**
     * Does nothing before initAdUnits has built the unit or when ads were disabled at setup. It
     * also skips the request while one is already running, so the unit does not get a second
     * request at the same time.
     */
    private void loadInterstitial1() {
        if(interstitial1 != null) {
            if(!interstitial1.isLoading()) {
                Log.d(TAG, "loadAdmob: 1" );
                interstitial1.loadAd(new AdRequest.Builder().addTestDevice("").build());
            }
        }

        Log.d(TAG, "loadAdmob:12 " );
    }

    /**
     * Same checks as loadInterstitial1, and reached only from unit 1's load failure;
     * loadInterstitial3 to 5 are reached the same way from the previous unit's failure.
     */
    private void loadInterstitial2() {
        if(interstitial2 != null) {
            if(!interstitial2.isLoading()) {
                Log.d(TAG, "loadAdmob: 2" );
                interstitial2.loadAd(new AdRequest.Builder().addTestDevice("").build());
            }
        }
        Log.d(TAG, "loadAdmob:22 " );
    }

    private void loadInterstitial3() {
        if(interstitial3 != null) {
            if(!interstitial3.isLoading()) {
                Log.d(TAG, "loadAdmob: 3" );
                interstitial3.loadAd(new AdRequest.Builder().addTestDevice("").build());
            }
        }
        Log.d(TAG, "loadAdmob:32 " );
    }

    private void loadInterstitial4() {
        if(interstitial4 != null) {
            if(!interstitial4.isLoading()) {
                Log.d(TAG, "loadAdmob: 4" );
                interstitial4.loadAd(new AdRequest.Builder().addTestDevice("").build());
            }
        }
        Log.d(TAG, "loadAdmob:42 " );
    }

    private void loadInterstitial5() {
        if(interstitial5 != null) {
            if(!interstitial5.isLoading()) {
                Log.d(TAG, "loadAdmob: 5" );
                interstitial5.loadAd(new AdRequest.Builder().addTestDevice("").build());
            }
        }
        Log.d(TAG, "loadAdmob:52" );
    }

    interface DelayCallback {
        void onComplete();
    }

    /**
     * Runs the callback after delayMillis. With 0, or if the helper fails to start, it logs any
     * error and runs the callback at once, so a show is not lost to the helper. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one; the
     * callback then runs on that thread.
     */
    private void runAfterDelay(Context c, DelayCallback callback) {
        if(delayMillis == 0) {
            callback.onComplete();
            return;
        }

        final AdDelayHelper helper = new AdDelayHelper(c);
        try {
            helper.start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onComplete();
            return;
        }

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A failed stop is only logged, so the callback still runs and the caller's
                // listener is still reached.
                try {
                    helper.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onComplete();
            }
        };

        handler.postDelayed(runnable, delayMillis);
    }

    public void showInterstitial(Context c, CloseListener listener) {
        // Every branch ends by calling listener.onFinished, either directly or through closeListener
        // when a shown ad closes.
        if(isAnyLoaded()) {
            long currentTime = System.currentTimeMillis();

            Log.d(TAG, "showInterstitialAd: " + currentTime );
            if (currentTime- lastShownTime > minIntervalMillis) {
                Log.d(TAG, "showInterstitialAd:1 " );
                // Stored before the wait so it is in place when the shown unit's onAdClosed fires.
                closeListener = listener;
                // The AdDelayHelper shows for delayMillis before the first loaded unit is shown.
                runAfterDelay(c, new DelayCallback() {
                    @Override
                    public void onComplete() {
                        // Checks units in priority order 1 to 5, the same order as the load chain,
                        // so the earliest loaded unit is shown.
                        if (interstitial1 != null) {
                            if (interstitial1.isLoaded()) {
                                interstitial1.show();
                                return;
                            }
                        }
                        if (interstitial2 != null) {
                            if (interstitial2.isLoaded()) {
                                interstitial2.show();
                                return;
                            }
                        }
                        if (interstitial3 != null) {
                            if (interstitial3.isLoaded()) {
                                interstitial3.show();
                                return;
                            }
                        }
                        if (interstitial4 != null) {
                            if (interstitial4.isLoaded()) {
                                interstitial4.show();
                                return;
                            }
                        }
                        if (interstitial5 != null) {
                            if (interstitial5.isLoaded()) {
                                interstitial5.show();
                                return;
                            }
                        }
                        // Reached when none of units 1 to 5 is loaded at this moment, even though
                        // isAnyLoaded reported one.
                        Log.d(TAG, "showInterstitialAd: onAdClosed" );
                        listener.onFinished();
                    }
                });
            } else {
                // Too soon since the last close, so no ad is shown and the caller continues at
                // once.
                Log.d(TAG, "showInterstitialAd:2 " );
                listener.onFinished();
            }
        } else {
            // Nothing is loaded or ads are disabled, so the caller continues at once. Unless ads
            // are disabled, the chain restarts at unit 1 so an ad may be ready next time.
            Log.d(TAG, "showInterstitialAd:3 " );
            listener.onFinished();
            if(!AdConfig.disabled) {
                loadInterstitial1();
            }
        }
    }

    /**
     * Returns false whenever ads are disabled, even if units loaded earlier. Otherwise it returns
     * true as soon as one of the five units reports loaded, checking in order 1 to 5.
     */
    private boolean isAnyLoaded() {
        if(AdConfig.disabled) {
            return false;
        }

        if(interstitial1 != null) {
            if(interstitial1.isLoaded()) {
                return true;
            }
        }
        if(interstitial2 != null) {
            if(interstitial2.isLoaded()) {
                return true;
            }
        }
        if(interstitial3 != null) {
            if(interstitial3.isLoaded()) {
                return true;
            }
        }
        if(interstitial4 != null) {
            if(interstitial4.isLoaded()) {
                return true;
            }
        }
        if(interstitial5 != null) {
            if(interstitial5.isLoaded()) {
                return true;
            }
        }
        return false;
    }
}
