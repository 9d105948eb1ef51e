/*
 * Plain stand-in for Meta Audience Network's interstitial listener, which can't be had here. The
 * callbacks of the real interface.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
