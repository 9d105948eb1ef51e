/*
 * Starts one backend replacement per test JVM and publishes its base and oEmbed URLs as system
 * properties named by AppComponent, so the app talks to it instead of a remote host. Tests reach
 * it through `server` or `store`. `signIn` registers a Google account with the backend, signs it
 * in on the device and drives the app's own repositories, so prefs hold a token, user data and
 * config just as after real sign-in. `waitUntil` then pumps the main looper until asynchronous
 * results have landed.
 */
package com.zalraro.sub_for_sub

import android.os.Looper
import app.di2.AppComponent
import app.ui.flow.ApiResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

/** The backend replacement on this machine, started once for the test JVM; the app points at it. */
object Backend {
    /**
     * Lazy, so the URL properties are set only on the first access to `server`; any code path that
     * reads them must touch `server` first.
     */
    val server: BackendServer by lazy {
        BackendServer.start(0).also {
            System.setProperty(AppComponent.BASE_URL_PROPERTY, it.baseUrl())
            System.setProperty(AppComponent.OEMBED_URL_PROPERTY, it.oembedUrl())
        }
    }
    /**
     * A getter, not a stored value, so each use asks the server for its store and starts the
     * server if needed.
     */
    val store get() = server.store()

    /** A Google account known to the backend (as Google would know it) and signed in on the device. */
    fun googleAccount(email: String, name: String = email.substringBefore('@')) {
        // The backend learns the account under the auth code GoogleSignIn will hand out for this
        // email; device sign-in follows so both sides agree on the same account.
        server.store().registerAccount(GoogleSignIn.serverAuthCodeFor(email), email, name)
        GoogleSignIn.signInAs(email)
    }

    /** The graph of the application Robolectric created for this test, pointed at [server]. */
    fun component(): AppComponent {
        // Bare access forces the lazy start, so the server is up and its URL properties are set
        // before the graph is used.
        server
        return (RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as AppComponent
    }

    /**
     * Signs [email] in through the app's own repositories (token, user data and config constants
     * stored in the app's prefs, as the sign-in screen leaves them) and returns the backend's user id.
     */
    fun signIn(email: String, coins: Int? = null): Int = runBlocking {
        googleAccount(email)
        val c = component()
        val account = GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication())
        // `check` throws IllegalStateException on any non-Success result, failing the test at
        // sign-in rather than later in the UI.
        check(c.profileRepositoryProvider.get().serverSignIn(account) is ApiResult.Success)
        // The user must exist once serverSignIn succeeded; `!!` throws otherwise.
        val id = store.userIdByEmail(email)!!
        // Coins are set before fetchUserInfo so the user data the app stores already carries this
        // balance.
        if (coins != null) store.setCoins(id, coins)
        check(c.profileRepositoryProvider.get().fetchUserInfo() is ApiResult.Success)
        check(c.configRepositoryProvider.get().fetchAppConfig(account) is ApiResult.Success)
        id
    }

    /** Runs the main looper (and lets IO threads finish their calls) until [done] or 10 s pass. */
    fun waitUntil(done: () -> Boolean) {
        // The deadline is 10 000 ms from the first call, not from each round.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs every task queued on the main looper, including results posted from IO threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Checked after `done()`, so a condition met in the last round still passes.
            check(System.currentTimeMillis() < end) { "condition not reached in 10 s" }
            // A 20 ms pause lets background calls progress before the next round.
            Thread.sleep(20)
        }
    }
}
