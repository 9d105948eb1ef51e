/*
 * Turns the outcome of the Google silent sign-in Task into AuthViewModel state. Success launches
 * the server sign-in in viewModelScope, so that work is cancelled together with the view model.
 * Failure publishes either a false progress event or an ActivityResult, and AuthActivity acts on
 * each of them once.
 */
package callbacks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.auth.callbacks.PerformServerSignInContinuation
import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.zalraro.sub_for_sub.data.model.ActivityResult
import com.zalraro.sub_for_sub.ui.auth.AuthViewModel
import kotlinx.coroutines.launch

/**
 * Result of AuthViewModel.signInSilently. Success goes on to the server sign-in with the account
 * the silent sign-in returned. On failure, noHandlers only ends the progress; otherwise the
 * client's interactive sign-in intent is handed to the activity through activityResultEvent.
 */
class SilentSignInListener(
    private val noHandlers: Boolean,
    private val viewModel: AuthViewModel,
    private val context: Context,
    private val account: GoogleSignInAccount,
    private val client: GoogleSignInClient
) : OnCompleteListener<GoogleSignInAccount> {

    override fun onComplete(task: Task<GoogleSignInAccount>) {
        if (task.isSuccessful) {
            // A successful task's result is used when present; a null result falls back to the
            // account given to the constructor.
            val signedIn = task.result ?: account
            viewModel.viewModelScope.launch {
                PerformServerSignInContinuation(viewModel, signedIn, context).run()
            }
        } else if (noHandlers) {
            // false ends the sign-in progress. The event is consumed once, so it is not replayed
            // after rotation.
            viewModel.signInProgressData.value = ConsumableEvent(false)
        } else {
            // The request code pairs with AuthActivity.onActivityResult, which reads the
            // interactive result under the same constant and calls signInSilently again with
            // noHandlers set.
            viewModel.activityResultEvent.value = ConsumableEvent(ActivityResult(client.signInIntent, SIGN_IN_REQUEST_CODE))
        }
    }

    companion object {
        /** The request code the activity's onActivityResult gets the interactive sign-in under. */
        const val SIGN_IN_REQUEST_CODE = 200
    }
}
