/*
 * Plain stand-in for Google Mobile Ads (ad request), which can't be had here. Only the members a
 * rewarded-interstitial loader needs; see RewardedInterstitialAd for the behaviour.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {}

    public static class Builder {
        public Builder() {}

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
