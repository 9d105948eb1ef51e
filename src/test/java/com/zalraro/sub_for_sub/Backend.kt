package com.zalraro.sub_for_sub

import app.di2.AppComponent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer

/** The backend replacement on this machine, started once for the test JVM; the app points at it. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty(AppComponent.BASE_URL_PROPERTY, it.baseUrl()) }
    }
    val store get() = server.store()

    /** A Google account known to the backend (as Google would know it) and signed in on the device. */
    fun googleAccount(email: String, name: String = email.substringBefore('@')) {
        server.store().registerAccount(GoogleSignIn.serverAuthCodeFor(email), email, name)
        GoogleSignIn.signInAs(email)
    }

    /** The graph of the application Robolectric created for this test, pointed at [server]. */
    fun component(): AppComponent {
        server
        return (RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as AppComponent
    }
}
