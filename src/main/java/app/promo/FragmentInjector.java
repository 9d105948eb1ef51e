package app.promo;

/**
 * m() is cast to this type in injectIfNecessary; it supplies the FreeCoinFragment fields.
 */
public interface FragmentInjector {
    void inject(FreeCoinFragment fragment);
}
