/*
 * HiltPremiumPackDialogBase casts its component to this type and calls inject with itself.
 */
package app.dialog;

/**
 * Injects the fields of a PremiumPackDialog; the fragment component implements it.
 */
public interface PremiumPackDialogInjector {
    void inject(PremiumPackDialog dialog);
}
