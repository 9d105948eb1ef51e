/*
 * Connects the transaction sheet's result to the main screen's view model: each result starts a
 * coroutine that runs claimBonusCoroutine with the multipart body.
 */
package app.main.coroutines

import androidx.lifecycle.viewModelScope
import okhttp3.MultipartBody
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlinx.coroutines.launch
import app.ui.wallet.TransactionSheet

// TransactionSheet result: claims the selected purchase in the view model scope
class BonusClaimListener(private val activity: MainActivity) : TransactionSheet.Listener {
    override fun onResult(info: MultipartBody) {
        // The view model is read when the result arrives, not when the listener is built.
        val viewModel = activity.viewModel
        // Runs in the view model scope, so the claim is not tied to the sheet and is cancelled
        // when the view model is cleared.
        viewModel.viewModelScope.launch {
            claimBonusCoroutine(viewModel, info)
        }
    }
}
