/*
 * A single-method contract linking the fragment component to BuyCoinFragment's field injection.
 */
package evrara;

/**
 * BaseFragment casts its fragment component to this type to fill a BuyCoinFragment's fields.
 */
public interface BuyCoinFragmentInjector {
    void inject(BuyCoinFragment fragment);
}
