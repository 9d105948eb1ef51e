/*
 * Plain stand-in for Google Mobile Ads (rewarded-interstitial load callback), which can't be had here. Only the members a
 * rewarded-interstitial loader needs; see RewardedInterstitialAd for the behaviour.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
