/*
 * One shared, stateless no-op listener; set on a view, it makes taps land there and go no further.
 */
package overlay;

import android.view.View;

/**
 * Takes the clicks on the overlay's backdrop, so they do nothing.
 */
public final class OverlayClickListener implements View.OnClickListener {

    public static final OverlayClickListener INSTANCE = new OverlayClickListener();

    private OverlayClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
