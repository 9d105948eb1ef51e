package app.dialog;

import android.content.DialogInterface;

/**
 * Shared stateless instance; a click only reads a static field.
 */
public final class NoopClickListener implements DialogInterface.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i2 = LanguageDialogFragment.defaultIndex;
    }
}
