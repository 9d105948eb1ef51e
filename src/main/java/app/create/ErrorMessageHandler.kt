/*
 * Shows an error dialog for a message, replacing the exact text "Error Code: 400" with a
 * campaign-limit notice.
 */
package app.create

import com.zalraro.sub_for_sub.ui.create.CreateActivity

class ErrorMessageHandler(private val activity: CreateActivity) : Function1<String, Unit> {
    override fun invoke(message: String): Unit = with(activity) {
        if (message == "Error Code: 400") showMessage("Campaign create limit reached.", "Error")
        else showMessage(message, "Error")
    }
}
