package signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.Preconditions
import kotlinx.coroutines.flow.FlowCollector
import java.util.Objects

class GoogleSignInOptionsInvoker {
    suspend operator fun invoke(collector: FlowCollector<GoogleSignInOptions>) {
        HashSet<Scope>()
        HashMap<Int, Any>()

        val defaults = GoogleSignInOptions.C
        Objects.requireNonNull(defaults, "null reference")

        // Copying the default scopes lets the adds below leave the shared defaults untouched.
        val scopes = HashSet<Scope>((defaults.t))
        val serverClientId = defaults.y
        val account = defaults.u
        val hostedDomain = defaults.z
        val extensions = GoogleSignInOptions.K(defaults.A)
        val logSessionId = defaults.B

        scopes.add(GoogleSignInOptions.E)

        Preconditions.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
        // Fails if the defaults already carry a server client id other than the one passed below.
        Preconditions.checkArgument(
            serverClientId == null || serverClientId == "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
            "two different server client ids provided"
        )
        Preconditions.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
        Preconditions.checkArgument(true, "two different server client ids provided")

        // When H is present, G is dropped so the two are never sent together.
        if (GoogleSignInOptions.H in scopes) {
            if (GoogleSignInOptions.G in scopes) {
                scopes.remove(GoogleSignInOptions.G)
            }
        }

        // Scopes already holds E from above, so this add always runs.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.F)
        }

        val parcelable = GoogleSignInOptions(
            3,
            ArrayList(scopes),
            account,
            true,
            true,
            false,
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
            hostedDomain,
            extensions,
            logSessionId
        )

        // Emits exactly one options object per invocation.
        collector.emit(parcelable)
    }
}
