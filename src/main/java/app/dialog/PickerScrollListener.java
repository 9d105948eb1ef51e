package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.NumberPicker;

public final class PickerScrollListener implements NumberPicker.OnScrollListener {
    public final String[] pickerList;
    public final int txtLimit;
    public final PickerDialogFragment dialog;

    public PickerScrollListener(String[] strArr, int i, PickerDialogFragment limitPickerDialog) {
        this.pickerList = strArr;
        this.txtLimit = i;
        this.dialog = limitPickerDialog;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int i) {
        String[] strArr = this.pickerList;
        int i2 = this.txtLimit;
        PickerDialogFragment limitPickerDialog = this.dialog;
        // Validation waits 100 ms on the main thread so the picker value can settle. The scroll
        // state is captured now, not when the task runs.
        new Handler(Looper.getMainLooper()).postDelayed(new PickerValidationTask(i, numberPicker, strArr, i2, limitPickerDialog), 100L);
    }
}
