// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): see README.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The SDK's entry point. There is no service to reach, so initializing sets nothing up.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
