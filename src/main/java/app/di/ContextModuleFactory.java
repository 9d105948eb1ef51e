/*
 * Returns the Context held in module.a, and throws a NullPointerException with a fixed message
 * when it is null.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

public final class ContextModuleFactory implements ob.a_2 {
    public static Context provideContext(ib.a_2 module) {
        Context context = module.a;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
