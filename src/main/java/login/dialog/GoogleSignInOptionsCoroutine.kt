package login.dialog

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel

/**
 * Only passes the options to signInOptionsState.validate. Nothing in this function itself
 * suspends.
 */
suspend fun signInOptionsCoroutine(model: LogInViewModel, androidSignInOptions: GoogleSignInOptions){
    model.signInOptionsState.validate(androidSignInOptions)
}
