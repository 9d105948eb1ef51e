package app.usecase.billing

import app.ui.flow.ViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one state: the channel list, or an error message.
 */
suspend fun ClaimableTransactionUseCase.claimTransaction(collector: FlowCollector<ViewState<*>>) {
    try {
        // Deleted channels are excluded from the list.
        val channels = billingRepo.listChannels(includeDeleted = false)
        collector.emit(ViewState.ContentState(channels))
    } catch (e: Exception) {
        collector.emit(ViewState.ErrorState(errorMapper.toErrorMessage(e)))
    }
}
