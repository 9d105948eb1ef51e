package signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.flow.FlowCollector

class GoogleSignInOptionsInvoker {
    suspend operator fun invoke(collector: FlowCollector<GoogleSignInOptions>) {
        // Email, an ID token and a server auth code, all for the one server client id.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()

        // Emits exactly one options object per invocation.
        collector.emit(options)
    }
}
