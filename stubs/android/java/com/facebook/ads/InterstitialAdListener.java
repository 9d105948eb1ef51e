/*
 * Plain stand-in for Meta Audience Network's interstitial listener, which can't be had here. It
 * holds the members of the real InterstitialAdListener and of the AdListener it extends; the
 * stand-in ad calls onAdLoaded, onError, onInterstitialDisplayed and onInterstitialDismissed.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
