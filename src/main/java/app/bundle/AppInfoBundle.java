/*
 * Builds a Bundle whose "apn" entry is the package name read from the object that q6.d_2.b()
 * returns.
 */
package app.bundle;

import android.os.Bundle;

public final class AppInfoBundle {
    public final Bundle appInfo;

    public AppInfoBundle() {
        q6.d_2.b();
        this.appInfo = new Bundle();
        q6.d_2 app = q6.d_2.b();
        app.a();
        this.appInfo.putString("apn", app.a.getPackageName());
    }
}
