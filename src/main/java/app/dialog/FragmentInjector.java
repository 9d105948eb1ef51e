package app.dialog;

public interface FragmentInjector {
    /**
     * HiltSpecialOfferDialogBase.inject() casts generatedComponent()'s result to this type and calls
     * it once per instance.
     */
    void injectFragment(SpecialOfferDialog dialog);
}
