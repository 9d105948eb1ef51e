/*
 * Plain stand-in for Meta Audience Network's ad, which can't be had here. Only the members this
 * app calls.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
