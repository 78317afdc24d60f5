/*
 * Custom FrameLayout that shows one adaptive banner and tries five banner units in turn. It
 * inflates a layout with a shimmer placeholder and an ad container, places unit 1 in the container
 * and loads it. Each load failure loads the next unit, and a later unit that loads replaces
 * whatever the container holds. The shimmer is hidden on the first successful load; if unit 5 also
 * fails while the shimmer is still visible, the whole view leaves the layout. With ads disabled
 * the view is set to GONE and nothing loads.
 */
package com.soldarel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyBannerViewEcpm extends FrameLayout {

    private static final String TAG = "MyBannerViewEcpm";

    public MyBannerViewEcpm(Context context) {
        super(context);
        initView(null);
    }

    public MyBannerViewEcpm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MyBannerViewEcpm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private ShimmerFrameLayout shimmerLayout;
    private FrameLayout adContainer;
    /**
     * Read from the my_banner_size attribute, with 50 when the attribute is absent; the banner
     * views take their size from getAdSize instead.
     */
    private int bannerSize = 50;
    /**
     * Package-private, and left null when ads are disabled, because initView returns before
     * creating them.
     */
    AdView adView1, adView2, adView3, adView4, adView5;

    private void initView(AttributeSet attrs) {
        // Returns before inflating, so no ad views exist and the load methods must not be called.
        if(AdConfig.disabled) {
            setVisibility(GONE);
            return;
        }

        if(attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyBannerView, 0, 0);
            try {
                bannerSize = a.getInteger(R.styleable.MyBannerView_my_banner_size, 50);
            } finally {
                // Calling recycle in finally returns the TypedArray even if reading the attribute
                // throws.
                a.recycle();
            }
        }

        this.inflate(getContext(), R.layout.layout_my_banner, this);
        shimmerLayout = findViewById(R.id.shimmer);
        adContainer = findViewById(R.id.adsContent);

        //Facebook Test ID
        AdSettings.addTestDevice("");

        adView1 = new AdView(getContext());
        adView1.setAdSize(getAdSize());
        adView1.setAdUnitId(AdConfig.bannerIdA);


        adView2 = new AdView(getContext());
        adView2.setAdSize(getAdSize());
        adView2.setAdUnitId(AdConfig.bannerIdB);

        adView3 = new AdView(getContext());
        adView3.setAdSize(getAdSize());
        adView3.setAdUnitId(AdConfig.bannerIdC);

        adView4 = new AdView(getContext());
        adView4.setAdSize(getAdSize());
        adView4.setAdUnitId(AdConfig.bannerIdD);

        adView5 = new AdView(getContext());
        adView5.setAdSize(getAdSize());
        adView5.setAdUnitId(AdConfig.bannerIdE);

        // Only unit 1 starts in the container; units 2 to 5 are added only once they load.
        adContainer.addView(adView1);

        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Unit 1 is already in the container, so hiding the shimmer is all this needs to
                // do.
                shimmerLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadAdView2();
            }
        });


        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(INVISIBLE);

                // removeAllViews first drops the banner shown so far, keeping one banner in the
                // container. It also detaches this view if it was added earlier, because adding a
                // view that still has a parent throws.
                adContainer.removeAllViews();
                adContainer.addView(adView2);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadAdView3();
            }
        });

        adView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(INVISIBLE);

                adContainer.removeAllViews();
                adContainer.addView(adView3);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadAdView4();
            }
        });


        adView4.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(INVISIBLE);

                adContainer.removeAllViews();
                adContainer.addView(adView4);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadAdView5();
            }
        });

        adView5.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(INVISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView5);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // All five units failed and none has loaded yet (the shimmer still shows), so the
                // whole view collapses with GONE and takes no layout space. A failed refresh keeps
                // the ad already shown.
                if(shimmerLayout.getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                }
            }
        });

        loadAdView1();
    }


    /**
     * Sends a request for unit 1 and needs the ad views built by initView. loadAdView2 to 5 work
     * the same way, and each is reached only from the previous unit's failure.
     */
    private void loadAdView1() {
            Log.d(TAG, "loadAdmob1: ");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView1.loadAd(adRequest);

    }

    private void loadAdView2() {
            Log.d(TAG, "loadAdmob2: ");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView2.loadAd(adRequest);

    }

    private void loadAdView3() {
            Log.d(TAG, "loadAdmob3: ");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView3.loadAd(adRequest);

    }

    private void loadAdView4() {
            Log.d(TAG, "loadAdmob4: ");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView4.loadAd(adRequest);
    }

    private void loadAdView5() {
            Log.d(TAG, "loadAdmob5: ");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView5.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        try {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            // Width in dp is widthPixels divided by density, truncated: 1080 px at density 2.75
            // gives 392.7, so 392.
            int adWidth = (int) (displayMetrics.widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    getContext(), adWidth);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading the metrics or building the adaptive size threw, so that every
        // banner view still gets the fixed BANNER size.
        return AdSize.BANNER;
    }
}
