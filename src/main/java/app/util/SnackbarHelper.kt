/*
 * Builds a Material Snackbar that shows msg in an inflated custom layout, colored according to
 * type. The type string picks the duration and color together. The background drawable's tint and
 * the custom root both use that color. The Snackbar is returned without being shown, so the caller
 * must call show().
 */
package app.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.snackbar.Snackbar
import com.zalraro.sub_for_sub.R

fun showSnackbar(activity: Activity, view: View, msg: String, type: String): Snackbar {
    val duration: Int
    val color: Int

    // Only the exact strings "Success" and "Error" match. Any other value, including a different
    // letter case, gets blue with LENGTH_LONG.
    when (type) {
        "Success" -> {
            duration = Snackbar.LENGTH_SHORT
            color = R.color.green_700
        }
        "Error" -> {
            duration = Snackbar.LENGTH_LONG
            color = R.color.red_700
        }
        else -> {
            duration = Snackbar.LENGTH_LONG
            color = R.color.blue_700
        }
    }

    // The stock message is left empty so that only the custom layout's text carries msg.
    val snack = Snackbar.make(view, "", duration)
    val snackView = snack.view

    // Set the background
    snackView.background = ContextCompat.getDrawable(activity, R.drawable.bg_snack_bar)

    // Tint the background with the appropriate color
    DrawableCompat.setTint(
        DrawableCompat.wrap(snack.view.background),
        ContextCompat.getColor(activity, color)
    )

    // Inflate the custom layout
    val snackLayout = activity.layoutInflater.inflate(
        R.layout.layout_snack_bar,
        null
    )

    // Set the custom view properties
    snackLayout.findViewById<TextView>(R.id.txt_snack_bar).text = msg
    // The custom root uses the same color as the tint, so it matches the Snackbar background. The
    // layout is then added at index 0, ahead of the Snackbar's default children.
    snackLayout.findViewById<ConstraintLayout>(R.id.layout_root).setBackgroundColor(
        ContextCompat.getColor(activity, color)
    )

    // Add the custom layout to the Snackbar
    (snack.view as Snackbar.SnackbarLayout).addView(snackLayout, 0)

    return snack
}
