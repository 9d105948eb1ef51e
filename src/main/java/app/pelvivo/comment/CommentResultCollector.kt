/*
 * Turns a comment view state into app-wide feedback. Claimed bonus data goes to the main view
 * model's notice, and an error message becomes an error snack bar.
 */
package app.pelvivo.comment

import app.ui.flow.ViewState
import app.boost2.ClaimedBonusData
import types.MessageType
import app.boost2.SnackBarData

suspend fun CommentFragment.commentResultCollector(it: ViewState<ClaimedBonusData?>) {
    when (it) {
        is ViewState.EmptyState -> {

        }

        is ViewState.ContentState -> {
            // A content state with null data is ignored, as is an empty state.
            it.value?.let { result -> mainViewModel.notifyClaimedBonus(result) }
        }

        is ViewState.ErrorState -> {
                mainViewModel.showSnackBar(
                    SnackBarData(
                        it.message,
                        MessageType.ERROR
                    )
                )
        }
    }
}
