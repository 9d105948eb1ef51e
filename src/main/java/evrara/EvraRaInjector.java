package evrara;

/**
 * BaseFragment casts its fragment component to this type to fill a BuyCoinFragment's fields.
 */
public interface EvraRaInjector {
    void inject(BuyCoinFragment fragment);
}
