/*
 * Declares the one method a fragment component needs in order to inject PromotionFragment.
 */
package app.banner;

/**
 * BaseFragment casts its fragment component to this type to fill a PromotionFragment's fields.
 */
public interface BannerInjector {
    void inject(PromotionFragment fragment);
}
