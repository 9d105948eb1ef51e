/*
 * Collects the view model's coin-offer flow into the activity. A content state fills the coin
 * adapter and builds a billing service with the activity as its listener. An error state hides the
 * purchase list, and other states are ignored.
 */
package app.create

import app.ui.flow.ViewState
import app.util3.collectFlow
import app.util3.makeGone
import billing.BillingService
import com.zalraro.sub_for_sub.ui.create.CreateActivity

internal suspend fun CreateActivity.registerFlowsCoroutine() {

    this@registerFlowsCoroutine.viewModel.coinListFlow.collectFlow { state ->
        when (state) {
            is ViewState.ContentState -> {
                val list = state.value
                // A content state with a null list changes nothing.
                if (list != null) {
                    coinList = list
                    coinAdapter.apply {
                        this.coins = list
                        this.notifyDataSetChanged()
                    }
                    val productSkusData = productUtil.loadProductSkus()
                    try {
                        // A new BillingService is built on every non-null content emission and
                        // replaces the previous reference; if construction throws, the error is
                        // only logged and the old service stays.
                        val billingService = BillingService(this@registerFlowsCoroutine,
                            productSkusData.inAppSkus,
                            subscriptionSkus,
                            productSkusData.consumableSkus)
                              .also { it.listener = this@registerFlowsCoroutine }
                        this@registerFlowsCoroutine.billingService = billingService
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            is ViewState.ErrorState -> {
                // something wrong, hide the purchase list
                binding.purchaseRecyclerView.makeGone()
            }
            else -> {}
        }
    }
}
