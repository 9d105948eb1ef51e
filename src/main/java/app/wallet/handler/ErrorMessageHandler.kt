/*
 * Shows an error message on the wallet screen. The exact text "Error Code: 400" is replaced with a
 * campaign-limit message.
 */
package app.wallet.handler

import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class ErrorMessageHandler(private val activity: WalletActivity) : (String) -> Unit {

    override fun invoke(errorMessage: String) {
        if (errorMessage == "Error Code: 400") {
            WalletActivity.showMessage(activity, "Campaign create limit reached.", "Error")
        } else {
            WalletActivity.showMessage(activity, errorMessage, "Error")
        }
    }
}
