/*
 * Answers the campaign-creation confirmation dialog. The negative button only dismisses it. The
 * positive button reads the activity's tag, video, amount and quantity, builds a wallet campaign
 * flow from the view model's pricing, and passes each emitted value to createCampaignCoroutine
 * within the view model's scope.
 */
package app.wallet.handler

import androidx.lifecycle.viewModelScope
import app.dialog.ErrorDialogFragment
import app.dialog.BaseDialogFragment.ButtonListener
import app.campaign.wallet.createWalletCampaign
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CampaignCreateDialogListener(private val activity: WalletActivity) : ButtonListener {

    override fun onNegative(dialog: ErrorDialogFragment) {
        dialog.dismiss()
    }

    override fun onPositive(dialog: ErrorDialogFragment) {
        val viewModel = activity.viewModel()
        val data = activity.video
        val tag = activity.tag
        // toInt throws if the amount or quantity text is not a whole number, and then the dialog
        // is not dismissed.
        val amountValue = activity.binding.amountView.text.toString().toInt()
        val quantityValue = activity.binding.quantityView.text.toString().toInt()
        // Build the campaign-creation flow and collect it in the view model's scope
        viewModel.campaignPricing.createWalletCampaign(tag, amountValue, quantityValue, data)
            .onEach { viewModel.createCampaignCoroutine(it) }
            .launchIn(viewModel.viewModelScope)
        dialog.dismiss()
    }
}
