package app.ext

import android.view.View
import com.google.android.material.card.MaterialCardView

/** Disables interaction with a MaterialCardView. */
fun disableCard(view: MaterialCardView) {
    view.setOnClickListener(null)
    // Clearing the listener does not reset clickability, so it is turned off explicitly.
    view.isClickable = false
    view.isEnabled = false
    view.isFocusable = false
}

/** Re-enables interaction with a MaterialCardView and attaches [listener]. */
fun enableCard(view: MaterialCardView, listener: View.OnClickListener) {
    // setOnClickListener also marks the view clickable.
    view.setOnClickListener(listener)
    view.isClickable = true
    view.isEnabled = true
    view.isFocusable = true
}
