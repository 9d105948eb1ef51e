/*
 * Plain stand-in for Meta Audience Network, which can't be had here. Only the members this app
 * calls: initialising just marks the SDK as initialised; no ads are served from here.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static volatile boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        // Set at once here, while the real SDK initialises asynchronously.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
