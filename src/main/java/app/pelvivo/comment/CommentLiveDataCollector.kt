/*
 * Passes each comment state to commentResultCollector. A newer state cancels a handler that has
 * not finished.
 */
package app.pelvivo.comment

import kotlinx.coroutines.flow.collectLatest

suspend fun CommentFragment.collectCommentLiveData() {
    commentViewModel.commentsFlow.collectLatest { state ->
        commentResultCollector(state)
    }
}
