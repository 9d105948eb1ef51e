/*
 * On every scroll-state change of the NumberPicker, posts a PickerValidationTask to the main
 * thread with a 100 ms delay, passing along the state seen at that moment.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.NumberPicker;

public final class PickerScrollListener implements NumberPicker.OnScrollListener {
    public final String[] pickerList;
    public final int txtLimit;
    public final PickerDialogFragment dialog;

    public PickerScrollListener(String[] pickerList, int txtLimit, PickerDialogFragment dialog) {
        this.pickerList = pickerList;
        this.txtLimit = txtLimit;
        this.dialog = dialog;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
        // A new Handler is made for each event and earlier posts are not cancelled, so each state
        // change gets its own delayed check.
        new Handler(Looper.getMainLooper()).postDelayed(new PickerValidationTask(scrollState, numberPicker, pickerList, txtLimit, dialog), 100L);
    }
}
