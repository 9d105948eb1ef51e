package app.dialog;

import android.content.DialogInterface;

/**
 * Type 0 reports onHide and any other value reports onShow. Both paths then make the same final
 * call.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final ErrorDialogFragment dialog;

    public ButtonClickListener(ErrorDialogFragment errorDialogFragment, int type) {
        this.type = type;
        this.dialog = errorDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0: {
                ErrorDialogFragment errorDialogFragment = this.dialog;
                BaseDialogFragment.ShowHideListener showHideListener = errorDialogFragment.listener;
                // A missing listener is skipped, but the final call still happens.
                if (showHideListener != null) {
                    showHideListener.onHide(errorDialogFragment);
                }
                errorDialogFragment.dismiss();
                return;
            }
            default: {
                ErrorDialogFragment errorDialogFragment = this.dialog;
                BaseDialogFragment.ShowHideListener showHideListener = errorDialogFragment.listener;
                if (showHideListener != null) {
                    showHideListener.onShow(errorDialogFragment);
                }
                errorDialogFragment.dismiss();
                return;
            }
        }
    }
}
