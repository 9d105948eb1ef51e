/*
 * Plain stand-in for Meta Audience Network's ad type, which can't be had here: what the ad
 * listeners receive.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
