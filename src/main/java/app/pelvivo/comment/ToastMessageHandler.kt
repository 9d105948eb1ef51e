/*
 * Wraps each string in a new ConsumableEvent and posts it to the main view model's toastMessage.
 */
package app.pelvivo.comment

import app.ui.flow.ConsumableEvent

class ToastMessageHandler(private val fragment: CommentFragment): (String) -> Unit{
    override fun invoke(t: String) {
        // The text is passed on unchanged, with no trimming or validation here.
        fragment.mainViewModel.toastMessage.value = ConsumableEvent(t)
    }
}
