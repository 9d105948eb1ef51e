/*
 * Plain stand-in for Google Mobile Ads (load callback), which can't be had here. Only the members a
 * rewarded-interstitial loader needs; see RewardedInterstitialAd for the behaviour.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
