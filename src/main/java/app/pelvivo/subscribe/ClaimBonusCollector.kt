package app.pelvivo.subscribe

import app.boost2.ClaimedBonusData
import app.ui.flow.ViewState
import app.resource.Resource

class ClaimBonusCollector(private val viewModel: SubscribeViewModel) {
    suspend fun collect(resource: Resource<ClaimedBonusData>) {
        // Resources without data are dropped. Send suspends until the channel accepts.
        val data = resource.data ?: return
        viewModel.actionChannel.send(ViewState.ContentState(data))
    }
}
