/*
 * Forwards only a successful claimed-bonus result, with non-null data, to the view model's action
 * channel as content state; other results are dropped.
 */
package app.pelvivo.subscribe

import app.boost2.ClaimedBonusData
import app.ui.flow.ViewState
import app.resource.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.subscribe.SubscribeViewModel

class ClaimBonusCollector(private val viewModel: SubscribeViewModel) {
    suspend fun collect(resource: Resource<ClaimedBonusData>) {
        val data = (resource as? Resource.Success)?.data ?: return
        viewModel.actionChannel.send(ViewState.ContentState(data))
    }
}
