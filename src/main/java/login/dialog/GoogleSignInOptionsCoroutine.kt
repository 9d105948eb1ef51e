package login.dialog

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel

/**
 * Only passes the options to signInOptionsState.send, which waits until the dialog takes them.
 */
suspend fun signInOptionsCoroutine(model: LogInViewModel, androidSignInOptions: GoogleSignInOptions){
    model.signInOptionsState.send(androidSignInOptions)
}
