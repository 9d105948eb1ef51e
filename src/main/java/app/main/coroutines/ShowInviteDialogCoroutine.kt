/*
 * Sends one Unit signal on the view model's refresh channel.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainViewModel

suspend fun showInviteDialogCoroutine(model: MainViewModel) {
    model.refreshChannel.send(Unit)
}
