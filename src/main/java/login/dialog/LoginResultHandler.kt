/*
 * Saves a shortened dynamic link as the profile's refer link, then posts the signed-in event that
 * makes LoginDialog notify its listener and dismiss.
 */
package login.dialog

import com.google.firebase.dynamiclinks.ShortDynamicLink
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel

internal class LoginResultHandler(private val viewModel: LogInViewModel) :
    (ShortDynamicLink) -> Unit {

    override fun invoke(link: ShortDynamicLink) {
        viewModel.profileRepository.setReferLink(link.shortLink.toString())
        viewModel.signedInUser.value = ConsumableEvent(Unit)
    }
}
