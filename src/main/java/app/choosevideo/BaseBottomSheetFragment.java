/*
 * The component arrives untyped from the shared base; the casts throw ClassCastException unless
 * this dialog is a ChooseVideoDialog.
 */
package app.choosevideo;

/**
 * Hilt base of ChooseVideoDialog: on attach, the fragment component (a VideoChooserInjector)
 * injects the dialog, and `by viewModels()` gets Hilt's view-model factory.
 */
public abstract class BaseBottomSheetFragment extends app.base.HiltBottomSheetDialog {
    @Override
    protected void inject(Object component) {
        ((VideoChooserInjector) component).inject((ChooseVideoDialog) this);
    }
}
