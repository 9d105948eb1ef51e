package app.dialog;

/**
 * Callback that receives the ActionDialog on which an action happened.
 */
public interface ActionCallback {
    void onAction(ActionDialog dialog);
}
