/*
 * Plain stand-in for Google Mobile Ads (initialisation), which can't be had here. Only the members a
 * rewarded-interstitial loader needs; see RewardedInterstitialAd for the behaviour.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {}

    /**
     * Does nothing here, while the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context) {}
}
