/*
 * Lets a component be used through one typed injection call for the premium fragment.
 */
package app.dialog;

public interface PremiumFragmentInjector {
    /**
     * Injects the fields of a PremiumFragment; the fragment component implements it.
     */
    void inject(PremiumFragment dialog);
}
