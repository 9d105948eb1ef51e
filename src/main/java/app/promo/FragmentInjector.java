package app.promo;

/**
 * generatedComponent() is cast to this type in injectIfNecessary; it supplies the FreeCoinFragment fields.
 */
public interface FragmentInjector {
    void inject(FreeCoinFragment fragment);
}
