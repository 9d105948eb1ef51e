/*
 * Turns the activity result into a Google Sign-In task and branches on its outcome. The account
 * goes to the dialog's view model, or the dialog's loading state is hidden.
 */
package result

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import login.dialog.LoginDialog

/**
 * Result of LoginDialog's Google sign-in intent: the chosen account signs in at the server; a
 * cancelled or failed sign-in ends the dialog's loading state.
 */
class SignInResultCallback(private val dialog: LoginDialog) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        GoogleSignIn.getSignedInAccountFromIntent(result.data)
            .addOnSuccessListener { account -> dialog.viewModel.signIn(account) }
            .addOnFailureListener { dialog.showLoading(false) }
    }
}
