package signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The login dialog's source of Google sign-in options (LogInViewModel.repository).
 */
class SignInHelper {

    /** Emits the options once per collection. */
    fun signInOptions(): Flow<GoogleSignInOptions> = flow { GoogleSignInOptionsInvoker()(this) }
}
