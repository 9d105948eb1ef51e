package app.dialog;

import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalraro.sub_for_sub.R;

import app.databinding.DialogLimitPickerBinding;
import app.util.ViewUtils;

/**
 * Enables or disables the confirm button depending on whether the picked value reaches the limit.
 */
public final class PickerValidationTask implements Runnable {
    public final int scrollState;
    public final NumberPicker picker;
    public final String[] pickerList;
    public final int txtLimit;
    public final LimitPickerDialog dialog;

    public PickerValidationTask(int scrollState, NumberPicker picker, String[] pickerList, int txtLimit, LimitPickerDialog dialog) {
        this.scrollState = scrollState;
        this.picker = picker;
        this.pickerList = pickerList;
        this.txtLimit = txtLimit;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int scrollState = this.scrollState;
        NumberPicker picker = this.picker;
        String[] pickerList = this.pickerList;
        int txtLimit = this.txtLimit;
        LimitPickerDialog dialog = this.dialog;
        int i = LimitPickerDialog.DEFAULT_FLAGS;
        h6.e_2.i(pickerList, "$pickerList");
        h6.e_2.i(dialog, "this$0");
        // Validate only once scrolling has come to rest
        if (scrollState == 0) {
            // Entries must be integer strings, or parseInt throws. Values at or above txtLimit are
            // blocked only for non-premium users. For example, with a limit of 50, "50" is blocked
            // and "49" passes.
            if (Integer.parseInt(pickerList[picker.getValue()]) >= txtLimit && !dialog.getUserSession().isPremium()) {
                DialogLimitPickerBinding binding = dialog.binding;
                h6.e_2.f(binding);
                AppCompatTextView textError = (AppCompatTextView) binding.textError;
                h6.e_2.h(textError, "textError");
                ViewUtils.show(textError);
                DialogLimitPickerBinding binding1 = dialog.binding;
                h6.e_2.f(binding1);
                // Blocking greys the text and stops clicks, but leaves the view enabled.
                Button button = (AppCompatButton) binding1.buttonConfirm;
                button.setTextColor(a0.a_2.b(dialog.r0(), R.color.colorButtonDisabled));
                button.setClickable(false);
            } else {
                DialogLimitPickerBinding binding = dialog.binding;
                h6.e_2.f(binding);
                AppCompatTextView textError = (AppCompatTextView) binding.textError;
                h6.e_2.h(textError, "textError");
                ViewUtils.hide(textError);
                DialogLimitPickerBinding binding1 = dialog.binding;
                h6.e_2.f(binding1);
                // Restores both the colour and clickability, undoing the blocked state.
                Button button = (AppCompatButton) binding1.buttonConfirm;
                button.setTextColor(a0.a_2.b(dialog.r0(), R.color.colorPrimary));
                button.setClickable(true);
            }
        }
    }
}
