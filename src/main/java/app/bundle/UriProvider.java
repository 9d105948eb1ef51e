/*
 * Declares a single method through which an implementer hands out a Uri.
 */
package app.bundle;

import android.net.Uri;

public interface UriProvider {
    Uri getUri();
}
