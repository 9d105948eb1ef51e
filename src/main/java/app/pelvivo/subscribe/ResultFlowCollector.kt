package app.pelvivo.subscribe

import types.MessageType
import app.boost2.SnackBarData
import app.ui.flow.ViewState
import app.util3.collectFlow

class ResultFlowCollector(private val fragment: SubscribeFragment) {

    /**
     * Suspends while collecting actionFlow. Loading states are ignored, and errors become an ERROR
     * snackbar.
     */
    suspend fun collect() {
        collectFlow(fragment.subscribeViewModel.actionFlow) { viewState ->
            when (viewState) {
                is ViewState.LoadingState -> {

                }
                is ViewState.ContentState -> {
                    // A content state with a null value shows nothing.
                    viewState.value?.let {claimedData->
                        fragment.mainViewModel.showClaimedBonus(claimedData)
                    }
                }
                is ViewState.ErrorState -> {
                    fragment.mainViewModel.showSnackBar(SnackBarData(
                        text = viewState.message,
                        type = MessageType.ERROR))
                }
            }
        }
    }
}
