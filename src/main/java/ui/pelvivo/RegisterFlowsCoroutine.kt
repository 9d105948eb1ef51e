/*
 * Refetches the subscribe campaign each time the main view model's campaign-end flow emits.
 */
package ui.pelvivo

import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoFragment

suspend fun PelviVoFragment.registerFlows() {
    mainViewModel.campaignEndFlow collectFlow {
        pelviVoViewModel.fetchSubscribeCampaign()
    }
}
