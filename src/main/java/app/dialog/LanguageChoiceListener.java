package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.locale.LocaleHelper;

/**
 * Applies the language at the checked position, then notifies the listener.
 */
public final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    public final LanguageDialogFragment dialog;
    public final zb.n_2 checkedItem;

    public LanguageChoiceListener(LanguageDialogFragment languageDialogFragment, zb.n_2 checkedItem) {
        this.dialog = languageDialogFragment;
        this.checkedItem = checkedItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LanguageDialogFragment languageDialogFragment = this.dialog;
        zb.n_2 checkedItem = this.checkedItem;
        int i2 = LanguageDialogFragment.defaultIndex;
        h6.e_2.i(languageDialogFragment, "this$0");
        h6.e_2.i(checkedItem, "$checkedItem");
        Context context = languageDialogFragment.r0();
        // The position comes from checkedItem.s, which ChoiceClickListener sets on each tap, not
        // from this click's index.
        int position = checkedItem.s;
        h6.e_2.i(context, "context");
        // Case order must match the list order shown. Position 0 maps to upper-case "BN".
        // Positions outside 0 to 10 change nothing but still reach the listener and the final
        // call.
        switch (position) {
            case 0:
                LocaleHelper.setLocale(context, "BN");
                break;
            case 1:
                LocaleHelper.setLocale(context, "en");
                break;
            case 2:
                LocaleHelper.setLocale(context, "fil");
                break;
            case 3:
                LocaleHelper.setLocale(context, "hi");
                break;
            case 4:
                LocaleHelper.setLocale(context, "in");
                break;
            case 5:
                LocaleHelper.setLocale(context, "pt");
                break;
            case 6:
                LocaleHelper.setLocale(context, "si");
                break;
            case 7:
                LocaleHelper.setLocale(context, "vi");
                break;
            case 8:
                LocaleHelper.setLocale(context, "de");
                break;
            case 9:
                LocaleHelper.setLocale(context, "fr");
                break;
            case 10:
                LocaleHelper.setLocale(context, "ru");
                break;
            default:
                break;
        }
        LanguageDialogFragment.LanguageConfirmListener listener = languageDialogFragment.listener;
        if (listener != null) {
            listener.onConfirm();
        }
        // Runs last, after the listener.
        languageDialogFragment.z0(false, false, false);
    }
}
