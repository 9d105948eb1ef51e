/*
 * Contract whose inject call fills a given FaqActivity's fields from the component that implements
 * it.
 */
package app.promo;

import com.zalraro.sub_for_sub.ui.faq.FaqActivity;

/**
 * FaqActivity casts its activity component to this type to inject itself.
 */
public interface FaqActivityInjector {
    void inject(FaqActivity activity);
}
