/*
 * Checks the banner view's waterfall of ad units under Robolectric. The first unit that loads
 * fills the adsContent frame and hides the shimmer placeholder. A later unit replaces it only
 * after earlier units fail, and the whole view goes GONE when all of them fail. Tests control
 * outcomes through the shadow ConnectivityManager, since every load fails with a network error
 * while there is no active network.
 */
package com.soldarel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBannerViewEcpmTest {

    private Context context;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real active network so a test can restore it after setting none.
        network = connectivity.getActiveNetworkInfo();
    }

    private MyBannerViewEcpm newBanner() {
        // Supplies the banner size attribute as 90 through a built attribute set, the way layout
        // inflation would.
        return new MyBannerViewEcpm(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.my_banner_size, "90").build());
    }

    @Test
    public void firstUnitThatLoadsIsShownAndShimmerHides() {
        MyBannerViewEcpm banner = newBanner();
        View shimmer = banner.findViewById(R.id.shimmer);
        FrameLayout content = banner.findViewById(R.id.adsContent);
        assertEquals(View.VISIBLE, shimmer.getVisibility());

        // Idling delivers the posted load answers, and the first unit's success settles the view.
        shadowOf(getMainLooper()).idle();

        assertEquals(View.INVISIBLE, shimmer.getVisibility());
        assertEquals(1, content.getChildCount());
        assertSame(banner.adView1, content.getChildAt(0));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void laterUnitReplacesContentOnlyAfterEarlierFailed() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyBannerViewEcpm banner = newBanner();
        FrameLayout content = banner.findViewById(R.id.adsContent);

        // Runs just one queued answer, which fails for lack of network. adView1 stays in the frame
        // and the shimmer stays visible, so a failure alone leaves the content unchanged.
        shadowOf(getMainLooper()).runOneTask();
        assertSame(banner.adView1, content.getChildAt(0));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.shimmer).getVisibility());

        // Restoring the network before the remaining answers run lets the second unit load and
        // take adView1's place.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, content.getChildCount());
        assertSame(banner.adView2, content.getChildAt(0));
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.shimmer).getVisibility());
    }

    @Test
    public void allFiveFailingHidesTheBanner() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyBannerViewEcpm banner = newBanner();

        shadowOf(getMainLooper()).idle();

        // With every unit failing, the view takes itself out of layout by going GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
