package login.dialog

import app.bundle.UriProvider
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel

internal class LoginResultHandler(private val viewModel: LogInViewModel) :
    (UriProvider) -> Unit {

    /**
     * The referral is stored before the event is emitted, so it is saved before the dialog's
     * dismiss runs.
     */
    override fun invoke(provider: UriProvider) {
        viewModel.profileRepository.storeReferral(provider.uri.toString())
        viewModel.signedInUser.value = ConsumableEvent(Unit)
    }
}
