/*
 * The single injection method the activity component implements so that AuthActivity's fields can
 * be filled.
 */
package app.auth.callbacks;

import com.zalraro.sub_for_sub.ui.auth.AuthActivity;

/**
 * The activity component casts itself to this type to inject AuthActivity's fields.
 */
public interface AuthActivityInjector {
    void inject(AuthActivity activity);
}
