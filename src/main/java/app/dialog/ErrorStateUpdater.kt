/*
 * Given an error message, switches the premium pack purchase dialog to an error state and then
 * opens a dialog with that message under the title "Error". The error state shows the empty-state
 * layout with a fixed title and text, hides the no-campaign image and shows the refresh button.
 */
package app.dialog

import android.widget.TextView
import app.util3.makeGone
import app.util3.makeVisible
import kotlin.jvm.internal.Lambda

internal class ErrorStateUpdater(
    private val fragment: PremiumPackPurchaseDialog,
) : Lambda<Any>(ARITY),
    Function1<Any?, Any> {

    private companion object {
        const val ARITY: Int = 1
    }

    override fun invoke(p1: Any?): Any {
        // The value must be a non-null String, or this cast throws.
        val error = p1 as String

        fragment.apply {
            binding.emptyStateLayout.apply {
                rootLayout.makeVisible()
                (titleText as TextView).text = "Error Occurred"
                (descriptionText as TextView).text =
                    "Something went wrong. Make sure you have an active data" +
                            " connection. Please click on refresh button to " +
                            "refresh data."
                imageNoCampaign.makeGone()
                btnRefresh.makeVisible()
            }

            showDialog(error, "Error")
        }

        return Unit
    }
}
