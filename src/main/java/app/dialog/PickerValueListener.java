/*
 * Records the NumberPicker's newest value as pickerPosition on whichever dialog the constructor
 * was given.
 */
package app.dialog;

import android.widget.NumberPicker;

/**
 * Stores the new value, not the old one, as pickerPosition. Type 0 targets NumberPickerDialog and
 * type 1 targets PickerDialogFragment.
 */
public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int type;
    /**
     * The field is typed Object so one class serves both dialogs, and the cast in onValueChange
     * must match type.
     */
    public final Object dialog;

    public PickerValueListener(PickerDialogFragment pickerDialog) {
        this.type = 1;
        this.dialog = pickerDialog;
    }

    public PickerValueListener(NumberPickerDialog numberPickerDialog) {
        this.type = 0;
        this.dialog = numberPickerDialog;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        switch (this.type) {
            case 0: {
                NumberPickerDialog numberPickerDialog = (NumberPickerDialog) this.dialog;
                // PickerButtonListener later uses this value as an index into pickerItems, so the
                // picker's value range has to fit that array.
                numberPickerDialog.pickerPosition = newVal;
                return;
            }
            default: {
                PickerDialogFragment pickerDialog = (PickerDialogFragment) this.dialog;
                pickerDialog.pickerPosition = newVal;
                return;
            }
        }
    }
}
