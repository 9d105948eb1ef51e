/*
 * Plain stand-in for Google Mobile Ads (full-screen callback), which can't be had here. Only the members a
 * rewarded-interstitial loader needs; see RewardedInterstitialAd for the behaviour.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}
}
