/*
 * Routes a dialog click either to dismissing a ConfirmDialogFragment or to recording the tapped
 * item's index in a shared Ref.IntRef.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

/**
 * The constructor fixes the type: 0 for ConfirmDialogFragment, 1 for a checked-item holder.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Holds either the fragment or the IntRef, and the cast in onClick relies on the type that the
     * matching constructor set.
     */
    public final Object target;

    public ChoiceClickListener(ConfirmDialogFragment confirmDialog) {
        this.type = 0;
        this.target = confirmDialog;
    }

    public ChoiceClickListener(Ref.IntRef checkedItem) {
        this.type = 1;
        this.target = checkedItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                ConfirmDialogFragment confirmDialog = (ConfirmDialogFragment) this.target;
                confirmDialog.dismiss();
                return;
            }
            default: {
                Ref.IntRef checkedItem = (Ref.IntRef) this.target;
                // Each tap overwrites the stored index, so the holder keeps the last row tapped,
                // ready for a reader such as LanguageChoiceListener.
                checkedItem.element = which;
                return;
            }
        }
    }
}
