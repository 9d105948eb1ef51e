package app.pelvivo.view

import android.widget.LinearLayout
import app.binding.DialogSpecialOfferCoinBinding
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Binds the coin count from the view model's multiplier flow to the dialog,
// and toggles the visibility of the Double Coin button.

class CoinFlowCollector(private val fragment : ViewFragment) {
    

    /**
     * Every emission rewrites the coin count and re-evaluates the button. The dialog binding is
     * cast each time, so a dialog of another binding type throws ClassCastException.
     */
    internal suspend fun invoke() {
        fragment.viewModel.multiplierFlow.collectFlow{ coin ->
            (fragment.binding.dialogBinding as DialogSpecialOfferCoinBinding).coinCount.text = coin.toString()
            // Hide the Double Coin button while the view model's check holds, show it otherwise.
            val canClaim = fragment.viewModel.isMultiplierAffordable()
            // The else branch always runs when canClaim is false.
            if (canClaim) {
          (fragment.binding.dialogBinding as DialogSpecialOfferCoinBinding).btnDoubleCoin.makeGone()
            } else if (!canClaim) {
          (fragment.binding.dialogBinding as DialogSpecialOfferCoinBinding).btnDoubleCoin.makeVisible()
            }

        }
    }
}
