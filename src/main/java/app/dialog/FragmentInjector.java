package app.dialog;

public interface FragmentInjector {
    /**
     * HiltPreferenceFragmentBase.inject() casts m()'s result to this type and calls it once per
     * instance.
     */
    void injectFragment(SpecialOfferDialog dialog);
}
