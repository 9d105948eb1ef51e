/*
 * Wires the launcher screen. onCreate inflates the binding, turns two phrases of the policy label
 * into clickable spans, hooks the sign-in button, and subscribes a handler object to each
 * view-model stream before asking Firebase Dynamic Links for a pending link. A link lookup that
 * succeeds goes to AuthDynamicLinkHandler; a failed lookup falls back to restoreSignIn. The
 * interactive sign-in comes back through onActivityResult, which passes the account to
 * signInSilently with noHandlers set, so a second failure ends the progress instead of asking
 * again.
 */
package com.zalraro.sub_for_sub.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.auth.callbacks.ActivityResultHandler
import app.auth.callbacks.AuthActivityInjector
import app.auth.callbacks.AuthDynamicLinkHandler
import app.auth.callbacks.AuthErrorHandler
import app.auth.callbacks.ForceUpdateHandler
import app.auth.callbacks.LoginProgressHandler
import app.auth.callbacks.NotificationPermissionHandler
import app.auth.callbacks.OpenLinkSpan
import app.auth.callbacks.OpenSecondLinkSpan
import app.auth.callbacks.ServerSignInHandler
import app.auth.callbacks.SignInAccountHandler
import app.base.HiltActivity
import app.binding.ActivityAuthBinding
import app.data.repository.ProfileRepository
import app.ui.flow.ConsumableEvent
import app.ui.flow.EventObserver
import app.util.openMain
import callbacks.SilentSignInListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.zalraro.sub_for_sub.R

/**
 * Launcher screen: restores the Google sign-in (or offers the sign-in button), signs in to the
 * server, loads the app config and opens the main screen. Also the target of referral links.
 */
class AuthActivity : HiltActivity() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAuthBinding

    /** Injected by the activity component (AuthActivityInjector). */
    lateinit var profileRepository: ProfileRepository

    /**
     * viewModels() creates the instance lazily on first access, scoped to this activity, and the
     * same instance survives configuration changes.
     */
    private val authViewModel: AuthViewModel by viewModels()

    /** Whatever the answer, the main screen opens next. */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { openMain() }

    /**
     * The cast fails with ClassCastException if the component is not an AuthActivityInjector.
     */
    override fun inject(component: Any) {
        (component as AuthActivityInjector).inject(this)
    }

    /**
     * Public accessors; the view model property itself is private.
     */
    fun viewModel(): AuthViewModel = authViewModel

    fun profileRepo(): ProfileRepository = profileRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Spans are set on a new SpannableString of the label. A phrase that does not appear in
        // the label is skipped by setLinkSpan.
        val policy = SpannableString(getString(R.string.label_policy))
        setLinkSpan(policy, getString(R.string.label_terms_and_conditions), OpenLinkSpan(this))
        setLinkSpan(policy, getString(R.string.label_privacy_policy), OpenSecondLinkSpan(this))
        binding.textPolicy.text = policy
        // Without LinkMovementMethod, taps on the spans would not be delivered.
        binding.textPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.btnSignIn.setOnClickListener { signIn() }

        // Each emission builds a fresh handler that receives this activity. accountData is
        // observed directly; the other streams go through EventObserver.
        authViewModel.accountData.observe(this) { SignInAccountHandler(this)(it) }
        authViewModel.activityResultEvent.observe(this, EventObserver { ActivityResultHandler(this)(it) })
        authViewModel.signInProgress.observe(this, EventObserver { LoginProgressHandler(this)(it) })
        authViewModel.dynamicLinkEvent.observe(this, EventObserver { AuthErrorHandler(this)(it) })
        authViewModel.signedInEvent.observe(this, EventObserver { ServerSignInHandler(this)(it) })
        authViewModel.refreshEvent.observe(this, EventObserver { NotificationPermissionHandler(this)(it) })
        authViewModel.signInFailure.observe(this, EventObserver { ForceUpdateHandler(this)(it) })

        // The observers are registered before this lookup, so any event it causes finds them. Both
        // Task listeners are bound to this activity's lifecycle.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this) { AuthDynamicLinkHandler(this)(it) }
            .addOnFailureListener(this) { authViewModel.restoreSignIn(this) }
    }

    private fun setLinkSpan(text: SpannableString, part: String, span: Any) {
        // indexOf finds only the first occurrence. For example, a phrase of 14 characters found at
        // 20 gets a span from 20 to 34, end excluded.
        val start = text.indexOf(part)
        if (start >= 0) {
            text.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The interactive Google sign-in; its result comes back in onActivityResult. */
    private fun signIn() {
        // Asks for the email, an ID token and a server auth code for the given server client id.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        // Uses the same request code as SilentSignInListener, so both sign-in paths end up in the
        // same branch below.
        startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent,
            SilentSignInListener.SIGN_IN_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SilentSignInListener.SIGN_IN_REQUEST_CODE -> {
                // Turns the returned data into a Task. A cancelled or failed sign-in gives an
                // unsuccessful task.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful) {
                    // noHandlers: a failure now ends the progress instead of asking again.
                    authViewModel.signInSilently(task.result, noHandlers = true, activity = this)
                } else {
                    authViewModel.signInProgressData.value = ConsumableEvent(false)
                }
            }
            // Back from the store page (ForceUpdateListener): the version check runs again.
            201 -> authViewModel.restoreSignIn(this)
        }
    }
}
