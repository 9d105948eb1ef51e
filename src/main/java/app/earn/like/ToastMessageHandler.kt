/*
 * Wraps each message in a ConsumableEvent and posts it to the main view model's toast message
 * holder.
 */
package app.earn.like

import app.ui.flow.ConsumableEvent

class ToastMessageHandler(private val fragment: PelviVoFragment2) : (String) -> Unit {

    override fun invoke(message: String) {
        fragment.mainViewModel.toastMessage.value = ConsumableEvent(message)
    }
}
