/*
 * Handles the two buttons of a NumberPickerDialog: type 0 reports the item at pickerPosition to
 * the picker listener and closes the dialog, and any other type only closes it.
 */
package app.dialog;

import android.view.View;

public final class PickerButtonListener implements View.OnClickListener {
    public final int type;
    public final NumberPickerDialog dialog;

    public PickerButtonListener(NumberPickerDialog numberPickerDialog, int type) {
        this.type = type;
        this.dialog = numberPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                NumberPickerDialog numberPickerDialog = this.dialog;
                // With no listener set nothing is read from pickerItems, so an out-of-range
                // position matters only when a listener exists.
                BaseDialogFragment.PickerListener pickerListener = numberPickerDialog.getPickerListener();
                if (pickerListener != null) {
                    int position = numberPickerDialog.pickerPosition;
                    // pickerPosition indexes pickerItems directly, so it must stay in range. A
                    // null entry is reported as "0".
                    String value = numberPickerDialog.pickerItems[position];
                    pickerListener.onValuePicked(value == null ? "0" : value, position);
                }
                // Dismissal happens whether or not a listener was present.
                numberPickerDialog.dismiss();
                return;
            }
            // Dismisses the dialog without any callback.
            default: {
                NumberPickerDialog numberPickerDialog = this.dialog;
                numberPickerDialog.dismiss();
                return;
            }
        }
    }
}
