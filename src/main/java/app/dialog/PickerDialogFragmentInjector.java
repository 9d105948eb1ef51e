/*
 * Lets a component be used through one typed injection call for the picker dialog.
 */
package app.dialog;

/**
 * Injects the fields of a PickerDialogFragment; the fragment component implements it.
 */
public interface PickerDialogFragmentInjector {
    void inject(PickerDialogFragment dialog);
}
