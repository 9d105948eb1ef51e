/*
 * Passes each message to the main view model's toastMessage, wrapped in a ConsumableEvent.
 */
package app.pelvivo.subscribe

import app.ui.flow.ConsumableEvent

class OnMessageObserver(private val fragment: SubscribeFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.mainViewModel.toastMessage.value = ConsumableEvent(message)
    }
}
