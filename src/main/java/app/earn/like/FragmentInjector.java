package app.earn.like;

/** Injects the dependencies of an {@link PelviVoFragment2}. */
public interface FragmentInjector {
    /**
     * Called at most once per fragment, from BaseHiltFragment.inject.
     */
    void inject(PelviVoFragment2 fragment);
}
