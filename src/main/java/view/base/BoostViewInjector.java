package view.base;

import com.zalraro.sub_for_sub.view.BoostView;

/**
 * Implemented by the component that HiltBoostFrameLayout.inject() casts generatedComponent() to.
 */
public interface BoostViewInjector {
    void inject(BoostView boostView);
}
