/*
 * Emits the transactions not yet finished as a content state into the given collector, or maps any
 * failure to an error-message state.
 */
package app.usecase.billing

import app.boost2.TransactionData
import app.ui.flow.ViewState
import kotlinx.coroutines.flow.FlowCollector

suspend fun ClaimableTransactionUseCase.claimTransaction(collector: FlowCollector<ViewState<List<TransactionData>>>) {
    try {
        // Only transactions not claimed yet are listed.
        val channels = billingRepo.listTransactions(isFinished = false)
        collector.emit(ViewState.ContentState(channels))
    } catch (e: Exception) {
        collector.emit(ViewState.ErrorState(errorMapper.toErrorMessage(e)))
    }
}
