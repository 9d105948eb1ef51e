/*
 * getInstance locks on the class, calls app.a(), then returns the IntentResolver that app.d.a
 * gives back for this class. Subclasses supply a LinkSettings builder and map an Intent to an i_2
 * of Session.
 */
package app.bundle;

import android.content.Intent;

import g5.i_2;

public abstract class IntentResolver {
    public static IntentResolver getInstance() {
        IntentResolver resolver;
        synchronized (IntentResolver.class) {
            q6.d_2 app = q6.d_2.b();
            synchronized (IntentResolver.class) {
                app.a();
                resolver = app.d.a(IntentResolver.class);
            }
        }
        return resolver;
    }

    public abstract LinkSettings.Builder getSettings();

    public abstract i_2<Session> resolveIntent(Intent intent);
}
