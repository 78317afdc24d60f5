/*
 * Holds the app-wide ad settings as static fields: a switch that turns ads off and the ad unit IDs
 * that the ad classes read. InterstitialManager.init passes interstitialIdA to interstitialIdE in
 * that order, and initSdks passes appId. MyBannerViewEcpm gives bannerIdA to bannerIdE to its five
 * banner views, and A is tried first in both classes.
 */
package com.soldarel;

public class AdConfig {

    //Disable Ads
    static public boolean disabled = false;

    static public final String placeholderId1 = "";
    static public final String placeholderId2 = "";

    static public final String appId = "ca-app-pub-0000000000000000~0000000000";

    static public final String interstitialIdA = "ca-app-pub-0000000000000000/1111111111";
    static public final String interstitialIdB = "ca-app-pub-0000000000000000/1111111111";
    static public final String interstitialIdC = "ca-app-pub-0000000000000000/1111111111";
    static public final String interstitialIdD = "ca-app-pub-0000000000000000/1111111111";
    static public final String interstitialIdE = "ca-app-pub-0000000000000000/1111111111";


    static public final String bannerIdA = "ca-app-pub-0000000000000000/2222222222";
    static public final String bannerIdB = "ca-app-pub-0000000000000000/2222222222";
    static public final String bannerIdC = "ca-app-pub-0000000000000000/2222222222";
    static public final String bannerIdD = "ca-app-pub-0000000000000000/2222222222";
    static public final String bannerIdE = "ca-app-pub-0000000000000000/2222222222";

    static public final String unitIdA = "ca-app-pub-0000000000000000/3333333333";
    static public final String unitIdB = "ca-app-pub-0000000000000000/3333333333";
    static public final String unitIdC = "ca-app-pub-0000000000000000/3333333333";
    static public final String unitIdD = "ca-app-pub-0000000000000000/3333333333";
    static public final String unitIdE = "ca-app-pub-0000000000000000/3333333333";
}
