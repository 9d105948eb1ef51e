/*
 * Shows the wallet screen's progress bar for true. For false it makes the bar invisible, while it
 * still takes up layout space.
 */
package app.wallet.handler

import android.view.View
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class ProgressVisibilityHandler(private val activity: WalletActivity) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (value) activity.binding.progressBar.visibility = View.VISIBLE else activity.binding.progressBar.visibility = View.INVISIBLE
    }
}
