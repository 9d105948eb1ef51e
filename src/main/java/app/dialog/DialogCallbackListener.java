/*
 * Forwards a button click on an UpdateDialog to its action listener: type 0 calls onPositive and
 * any other type calls onNegative.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogCallbackListener implements DialogInterface.OnClickListener {
    public final int type;
    public final UpdateDialog dialog;

    public DialogCallbackListener(UpdateDialog updateDialog, int type) {
        this.type = type;
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which index is unused and neither branch dismisses the dialog. The listener is read
        // when the click arrives, and if it is null the click does nothing.
        switch (this.type) {
            case 0: {
                UpdateDialog updateDialog = this.dialog;
                BaseDialogFragment.ActionListener actionListener = updateDialog.actionListener;
                if (actionListener != null) {
                    actionListener.onPositive(updateDialog);
                }
                return;
            }
            default: {
                UpdateDialog updateDialog = this.dialog;
                BaseDialogFragment.ActionListener actionListener = updateDialog.actionListener;
                if (actionListener != null) {
                    actionListener.onNegative(updateDialog);
                }
                return;
            }
        }
    }
}
