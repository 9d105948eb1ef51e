package view.base;

import com.zalraro.sub_for_sub.view.InAppProductView;

/**
 * Implemented by the component that HiltInAppProductFrameLayout.inject() casts generatedComponent() to.
 */
public interface InAppProductInjector {
    void inject(InAppProductView inAppProductView);
}
