/*
 * Lets a component be used through a single typed injection method for one dialog class.
 */
package app.dialog;

public interface NumberPickerDialogInjector {
    /**
     * Injects the fields of a NumberPickerDialog; the fragment component implements it.
     */
    void inject(NumberPickerDialog dialog);
}
