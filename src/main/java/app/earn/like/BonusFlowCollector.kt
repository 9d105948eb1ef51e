/*
 * Collects the like view model's action flow. A content state with a non-null value goes to the
 * main view model as a claimed bonus, an error state becomes an error snack bar, and other states
 * are ignored.
 */
package app.earn.like

import app.boost2.SnackBarData
import app.ui.flow.ViewState
import app.util3.collectFlow
import types.MessageType

class BonusFlowCollector(private val fragment: PelviVoFragment2) {

    suspend fun collectBonusFlow() {
        fragment.likeViewModel.actionFlow.collectFlow { status ->
            when (status) {
                is ViewState.ContentState -> status.value?.let {
                    fragment.mainViewModel.notifyClaimedBonus(it)
                }
                is ViewState.ErrorState -> fragment.mainViewModel.showSnackBar(
                    SnackBarData(status.message, MessageType.ERROR)
                )
                else -> {}
            }
        }
    }
}
