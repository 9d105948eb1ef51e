package app.dialog;

import android.content.DialogInterface;

/**
 * Shared stateless instance; a click does nothing.
 */
public final class NoopClickListener implements DialogInterface.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
