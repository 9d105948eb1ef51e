/*
 * Plain stand-in for Firebase Dynamic Links' short link (a service that can't be had here). Only
 * the members this app calls; see FirebaseDynamicLinks for how the short link is made.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();

    /** The kinds of path a short link may have (the stand-in makes the same link for both). */
    @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}
