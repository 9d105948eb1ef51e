/*
 * Builds each RatingDialog with the controller's minRating under the key RatingDialog.onCreate
 * reads, and makes the controller its listener.
 */
package app.ratingprompt

import android.os.Bundle

internal class RatingDialogFactory(private val controller: RatingController) : () -> RatingDialog {
    override fun invoke(): RatingDialog {
        val dialog = RatingDialog()

        // add args
        val args = Bundle()
        // The key string must match the one in RatingDialog.onCreate exactly, or getInt there
        // returns 0.
        args.putInt("_key_min_rate_for_feedback_", controller.minRating)
        dialog.arguments = args
        // The controller routes the chosen rating.
        dialog.listener = controller

        return dialog
    }
}
