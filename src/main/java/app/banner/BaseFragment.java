/*
 * Connects PromotionFragment to the shared Hilt fragment base by supplying the cast that base
 * leaves abstract.
 */
package app.banner;

/**
 * Hilt base of PromotionFragment: on attach, its fragment component (a BannerInjector) fills the
 * fragment's injected fields, and its view models come from Hilt's factory.
 */
public abstract class BaseFragment extends app.base.HiltFragment {
    /**
     * Both casts throw at runtime unless the component implements BannerInjector and this instance
     * is a PromotionFragment.
     */
    @Override
    protected void inject(Object component) {
        ((BannerInjector) component).inject((PromotionFragment) this);
    }
}
