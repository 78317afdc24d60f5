/*
 * Drives the interstitial manager under Robolectric, checking its ad loading waterfall, the delay
 * dialog before a show, the gap between shows and the disabled switch. Load answers are tasks
 * posted to the main looper, so each test idles the shadow looper to deliver them. The load
 * listener appends each reported outcome to loads. The manager comes from getInstance, so setUp
 * resets its listener, last shown time, interval and delay before each test, and tearDown clears
 * AdConfig.disabled.
 */
package com.soldarel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.facebook.ads.AdSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final InterstitialManager manager = InterstitialManager.getInstance();
    /**
     * Each boolean the load listener reports is appended in order, so [true, true] means two
     * successful load reports.
     */
    private final List<Boolean> loads = new ArrayList<>();
    private int closes;

    @Before
    public void setUp() {
        manager.setLoadListener(loads::add);
        // A last shown time of zero lets the first show in each test pass the 20000 ms interval
        // check.
        manager.setLastShownTime(0);
        manager.setMinIntervalMillis(20000);
        manager.setDelayMillis(0);
    }

    @After
    public void tearDown() {
        AdConfig.disabled = false;
    }

    private void show(Context c) {
        manager.showInterstitial(c, () -> closes++);
    }

    @Test
    public void initSdksAppliesAudienceNetworkSettings() {
        AdSettings.setVideoAutoplay(false);
        AdSettings.setTestMode(true);

        manager.initSdks(context);

        assertTrue(AdSettings.isVideoAutoplay());
        assertFalse(AdSettings.isTestMode(context));
    }

    @Test
    public void failuresMoveTheWaterfallOnUntilAUnitLoads() {
        // The first two ids fail as invalid requests (one empty, one not of the form
        // ca-app-pub-digits/digits), so only a later unit can produce the load report.
        manager.initAdUnits(context, "", "not-an-id", AdConfig.interstitialIdC, AdConfig.interstitialIdD, AdConfig.interstitialIdE);
        assertTrue(loads.isEmpty());

        shadowOf(getMainLooper()).idle();

        // A single true means failures report nothing and the listener hears once, from the unit
        // that loaded.
        assertEquals(List.of(true), loads);
    }

    @Test
    public void showWaitsWithDialogThenShowsAndCloseReloadsAndStartsInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setDelayMillis(2000);
        manager.init(activity);
        shadowOf(getMainLooper()).idle();

        show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One millisecond short of the 2000 ms delay, the dialog is still up and the ad not yet
        // shown. The next millisecond dismisses it and shows the ad, and the posted close both
        // counts one close and starts a reload, which gives the second true.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(dialog.isShowing());
        assertEquals(0, closes);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        assertEquals(1, closes);
        assertEquals(List.of(true, true), loads);

        // Still inside the 20000 ms interval, this show calls the listener at once and opens no
        // new dialog.
        show(activity);
        assertEquals(2, closes);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unitFiveIsShownWhenOnlyItLoaded() {
        manager.initAdUnits(context, "", "", "", "", AdConfig.interstitialIdE);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(true), loads);

        // The ad opens, but its close comes posted to the main looper, so closes stays 0 until the
        // looper idles.
        show(context);
        assertEquals(0, closes);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, closes);
        assertEquals(List.of(true, true), loads);
    }

    @Test
    public void nothingLoadedCallsListenerAtOnceAndReloadsUnitOne() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network every load fails with a network error, so no unit is loaded. The
        // network is restored before showing so that the reload can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.init(context);
        shadowOf(getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        show(context);
        // With nothing loaded the listener runs synchronously, and only the reload queued by show
        // later reports a load.
        assertEquals(1, closes);
        assertTrue(loads.isEmpty());
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of(true), loads);
    }

    @Test
    public void disabledAdsHideBannerLoadNothingAndShowCallsListenerAtOnce() {
        AdConfig.disabled = true;

        // Built while ads are disabled, the banner is expected to hide itself and add no ad view.
        MyBannerViewEcpm banner = new MyBannerViewEcpm(context);
        manager.init(context);
        show(context);
        shadowOf(getMainLooper()).idle();

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertTrue(loads.isEmpty());
        assertEquals(1, closes);
    }
}
