package app.dialog;

/**
 * Callback that receives the PickerDialogFragment producing a result.
 */
public interface ResultCallback {
    void onResult(PickerDialogFragment dialog);
}
