/*
 * Hilt's shared base passes the component untyped; both casts here throw ClassCastException unless
 * this fragment is a BoostFragment.
 */
package app.boost;

/**
 * Hilt base of BoostFragment: on attach, its fragment component (a BoostInjector) fills the
 * fragment's fields, and its view models come from Hilt's factory.
 */
public abstract class BaseFragment extends app.base.HiltFragment {
    @Override
    protected void inject(Object component) {
        ((BoostInjector) component).inject((BoostFragment) this);
    }
}
