/*
 * One-method contract keyed to LinkActivity, so the component's injection call is type-checked.
 */
package app.link.coroutines;

import com.zalraro.sub_for_sub.ui.link.LinkActivity;

/**
 * Injects a LinkActivity; implemented by the activity component.
 */
public interface LinkActivityInjector {
    void inject(LinkActivity activity);
}
