/*
 * Applies the language picked in LanguageDialogFragment. It maps the index stored in a shared
 * Ref.IntRef to a locale code, passes that code to LocaleHelper.setLocale, then notifies the
 * confirm listener and dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.locale.LocaleHelper;

import kotlin.jvm.internal.Ref;

public final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    public final LanguageDialogFragment dialog;
    public final Ref.IntRef checkedItem;

    public LanguageChoiceListener(LanguageDialogFragment languageDialogFragment, Ref.IntRef checkedItem) {
        this.dialog = languageDialogFragment;
        this.checkedItem = checkedItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LanguageDialogFragment languageDialogFragment = this.dialog;
        Ref.IntRef checkedItem = this.checkedItem;
        // requireContext is called before the switch, so the fragment must still be attached when
        // this click arrives, or it throws IllegalStateException.
        Context context = languageDialogFragment.requireContext();
        // The position comes from checkedItem.element, which ChoiceClickListener sets on each tap, not
        // from this click's index.
        int position = checkedItem.element;
        // The mapping is purely positional: position 3 sets "hi" and position 10 sets "ru", so the
        // order of these cases is the order of the choices.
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
            // Any index outside 0 to 10 leaves the locale unchanged, yet the listener below still
            // fires and the dialog still closes.
            default:
                break;
        }
        // The confirm listener is notified only after setLocale has returned, so it runs after the
        // locale call.
        LanguageDialogFragment.LanguageConfirmListener listener = languageDialogFragment.getConfirmListener();
        if (listener != null) {
            listener.onConfirm();
        }
        languageDialogFragment.dismiss();
    }
}
