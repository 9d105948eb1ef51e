/*
 * Turns action states from the subscribe view model into calls on the main view model.
 * Claimed-bonus content goes to notifyClaimedBonus, and error states go to showSnackBar.
 */
package app.pelvivo.subscribe

import types.MessageType
import app.boost2.SnackBarData
import app.ui.flow.ViewState
import app.util3.collectFlow

class ResultFlowCollector(private val fragment: SubscribeFragment) {

    /**
     * Suspends while collecting actionFlow. Empty states are ignored, and errors become an ERROR
     * snackbar.
     */
    suspend fun collect() {
        collectFlow(fragment.subscribeViewModel.actionFlow) { viewState ->
            when (viewState) {
                is ViewState.EmptyState -> {

                }
                is ViewState.ContentState -> {
                    // Content whose value is null is dropped, so notifyClaimedBonus only gets a
                    // real result.
                    viewState.value?.let {claimedData->
                        fragment.mainViewModel.notifyClaimedBonus(claimedData)
                    }
                }
                is ViewState.ErrorState -> {
                    // The error state's message is shown unchanged.
                    fragment.mainViewModel.showSnackBar(SnackBarData(
                        message = viewState.message,
                        category = MessageType.ERROR))
                }
            }
        }
    }
}
