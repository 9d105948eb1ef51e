/*
 * Wraps a Bundle that the constructor seeds with its string argument under the key "ibi".
 */
package app.bundle;

import android.os.Bundle;

public final class ParamsBundle {
    public final Bundle params = new Bundle();

    public ParamsBundle(String str) {
        this.params.putString("ibi", str);
    }
}
