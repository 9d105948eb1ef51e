/*
 * Checks the NumberPicker's selected entry against a limit after scrolling and updates the
 * PickerDialogFragment. A non-premium user at or above the limit sees the error text and a greyed,
 * unclickable primary button; otherwise both are restored.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalraro.sub_for_sub.R;

import app.databinding.DialogLimitPickerBinding;

public final class PickerValidationTask implements Runnable {
    public final int scrollState;
    public final NumberPicker picker;
    public final String[] pickerList;
    public final int txtLimit;
    public final PickerDialogFragment dialog;

    public PickerValidationTask(int scrollState, NumberPicker picker, String[] pickerList, int txtLimit, PickerDialogFragment dialog) {
        this.scrollState = scrollState;
        this.picker = picker;
        this.pickerList = pickerList;
        this.txtLimit = txtLimit;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // These values were captured when the task was posted. picker.getValue() is the exception:
        // it is read now, after the delay.
        int scrollState = this.scrollState;
        NumberPicker picker = this.picker;
        String[] pickerList = this.pickerList;
        int txtLimit = this.txtLimit;
        PickerDialogFragment dialog = this.dialog;
        // Validate only once scrolling has come to rest
        if (scrollState == 0) {
            // getValue indexes pickerList directly, and the entry must parse as an integer or
            // parseInt throws NumberFormatException. Example: with txtLimit 50, "50" blocks a
            // non-premium user while "40" passes, and premium users always pass.
            if (Integer.parseInt(pickerList[picker.getValue()]) >= txtLimit && !dialog.sharedPref.isPremium()) {
                DialogLimitPickerBinding binding = dialog.binding;
                AppCompatTextView textError = binding.descriptionText;
                textError.setVisibility(View.VISIBLE);
                DialogLimitPickerBinding binding1 = dialog.binding;
                Button button = binding1.primaryButton;
                button.setTextColor(ContextCompat.getColor(dialog.requireContext(), R.color.colorButtonDisabled));
                button.setClickable(false);
            } else {
                DialogLimitPickerBinding binding = dialog.binding;
                AppCompatTextView textError = binding.descriptionText;
                textError.setVisibility(View.GONE);
                DialogLimitPickerBinding binding1 = dialog.binding;
                Button button = binding1.primaryButton;
                // Restoring colorPrimary and clickability undoes a block that an earlier check
                // set.
                button.setTextColor(ContextCompat.getColor(dialog.requireContext(), R.color.colorPrimary));
                button.setClickable(true);
            }
        }
    }
}
