/*
 * Plain stand-in for Meta Audience Network's ad listener, which can't be had here. The callbacks of
 * the real interface, so implementations written against it compile.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
