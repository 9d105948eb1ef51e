package app.dialog;

/**
 * Callback that receives the LimitPickerDialog producing a result.
 */
public interface ResultCallback {
    void onResult(LimitPickerDialog dialog);
}
