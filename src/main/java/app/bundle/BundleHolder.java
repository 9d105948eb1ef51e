/*
 * Holds one final Bundle, created empty, in the public extras field.
 */
package app.bundle;

import android.os.Bundle;

public final class BundleHolder {
    public final Bundle extras = new Bundle();
}
