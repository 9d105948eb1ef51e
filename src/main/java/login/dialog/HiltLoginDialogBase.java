/*
 * Narrows the component given to inject into a LogInDialogInjector and this into a LoginDialog, so
 * a subclass other than LoginDialog fails the cast.
 */
package login.dialog;

/**
 * Hilt base of LoginDialog: on attach, the fragment component (a LogInDialogInjector) injects the
 * dialog, and `by viewModels()` gets Hilt's view-model factory.
 */
public abstract class HiltLoginDialogBase extends app.base.HiltBottomSheetDialog {
    @Override
    protected void inject(Object component) {
        ((LogInDialogInjector) component).inject((LoginDialog) this);
    }
}
