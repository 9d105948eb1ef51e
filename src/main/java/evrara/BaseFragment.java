/*
 * Narrows the untyped component given to inject into a BuyCoinFragmentInjector and this into a
 * BuyCoinFragment, so only BuyCoinFragment may extend this class.
 */
package evrara;

/**
 * Hilt base of BuyCoinFragment: on attach, its fragment component (a BuyCoinFragmentInjector) fills
 * the fragment's fields, and its view models come from Hilt's factory.
 */
public abstract class BaseFragment extends app.base.HiltFragment {
    @Override
    protected void inject(Object component) {
        ((BuyCoinFragmentInjector) component).inject((BuyCoinFragment) this);
    }
}
