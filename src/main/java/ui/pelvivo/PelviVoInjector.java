/*
 * A single-method contract that the fragment component implements to inject a PelviVoFragment.
 */
package ui.pelvivo;

import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoFragment;

/**
 * BaseHiltFragment casts its fragment component to this type to fill a PelviVoFragment's fields.
 */
public interface PelviVoInjector {
    void inject(PelviVoFragment fragment);
}
