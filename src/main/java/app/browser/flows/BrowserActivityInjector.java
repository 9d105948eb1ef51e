/*
 * ActivityComponentImpl implements it, setting BrowserActivity's prefs and crash reporter from the
 * app component's providers.
 */
package app.browser.flows;

import com.zalraro.sub_for_sub.ui.browser.BrowserActivity;

/**
 * The activity component casts itself to this type to inject BrowserActivity's fields.
 */
public interface BrowserActivityInjector {
    void inject(BrowserActivity activity);
}
