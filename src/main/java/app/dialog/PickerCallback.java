package app.dialog;

public interface PickerCallback {
    /**
     * Callback that receives the NumberPickerDialog whose value was picked.
     */
    void onPicked(NumberPickerDialog dialog);
}
