/*
 * FragmentComponentImpl implements it, giving BoostFragment four separate BoostAdapters, prefs and
 * analytics.
 */
package app.boost;

/**
 * BaseFragment casts its fragment component to this type to fill a BoostFragment's fields.
 */
public interface BoostInjector {
    void inject(BoostFragment fragment);
}
