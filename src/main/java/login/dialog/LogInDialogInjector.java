/*
 * A single-method contract linking the fragment component to LoginDialog's field injection.
 */
package login.dialog;

/**
 * HiltLoginDialogBase casts its fragment component to this type to fill a LoginDialog's fields.
 */
public interface LogInDialogInjector {
    void inject(LoginDialog dialog);
}
