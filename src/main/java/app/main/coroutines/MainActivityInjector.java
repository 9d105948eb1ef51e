/*
 * One injection call typed to the main screen, taking the activity to fill.
 */
package app.main.coroutines;

import com.zalraro.sub_for_sub.ui.main.MainActivity;

/**
 * MainActivity casts its activity component to this type to fill its injected fields.
 */
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
