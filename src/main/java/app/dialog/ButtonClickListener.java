/*
 * Turns a dialog button click into a callback on the ErrorDialogFragment's listener and then
 * dismisses that fragment.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Type 0 reports onPositive and any other value reports onNegative. Both paths then make the same
 * final call.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final ErrorDialogFragment dialog;

    /**
     * type picks the branch when a click arrives, and the fragment is kept so its listener field
     * is read on each click rather than at construction.
     */
    public ButtonClickListener(ErrorDialogFragment errorDialogFragment, int type) {
        this.type = type;
        this.dialog = errorDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0: {
                ErrorDialogFragment errorDialogFragment = this.dialog;
                BaseDialogFragment.ButtonListener buttonListener = errorDialogFragment.listener;
                if (buttonListener != null) {
                    buttonListener.onPositive(errorDialogFragment);
                }
                errorDialogFragment.dismiss();
                return;
            }
            default: {
                ErrorDialogFragment errorDialogFragment = this.dialog;
                BaseDialogFragment.ButtonListener buttonListener = errorDialogFragment.listener;
                if (buttonListener != null) {
                    buttonListener.onNegative(errorDialogFragment);
                }
                errorDialogFragment.dismiss();
                return;
            }
        }
    }
}
