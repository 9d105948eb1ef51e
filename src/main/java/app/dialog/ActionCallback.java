package app.dialog;

/**
 * Callback that receives the PremiumPackDialog on which an action happened.
 */
public interface ActionCallback {
    void onAction(PremiumPackDialog dialog);
}
