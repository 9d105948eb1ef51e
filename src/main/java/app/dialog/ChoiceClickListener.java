package app.dialog;

import android.content.DialogInterface;

/**
 * The constructor fixes the type: 0 for InfoDialog, 1 for a checked-item holder.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public ChoiceClickListener(InfoDialog infoDialog) {
        this.type = 0;
        this.target = infoDialog;
    }

    public ChoiceClickListener(zb.n_2 checkedItem) {
        this.type = 1;
        this.target = checkedItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                InfoDialog infoDialog = (InfoDialog) this.target;
                int i = InfoDialog.DEFAULT_FLAGS;
                h6.e_2.i(infoDialog, "this$0");
                infoDialog.z0(false, false, false);
                return;
            }
            default: {
                zb.n_2 checkedItem = (zb.n_2) this.target;
                int i = LanguageDialogFragment.defaultIndex;
                h6.e_2.i(checkedItem, "$checkedItem");
                // Only records the tapped index; LanguageChoiceListener reads it when the choice
                // is confirmed.
                checkedItem.s = which;
                return;
            }
        }
    }
}
