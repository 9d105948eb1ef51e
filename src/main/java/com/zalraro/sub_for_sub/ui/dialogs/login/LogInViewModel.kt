package com.zalraro.sub_for_sub.ui.dialogs.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.data.repository.ProfileRepository
import app.ui.flow.ConsumableEvent
import flow.asFlow
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.common.CoroutineUtils
import signin.AuthManager

class LogInViewModel(private val authManager: AuthManager,
                     private val profileRepo: ProfileRepository
) : ViewModel(), s_2 {
    /**
     * Sign-in options go through a private channel; only its flow view is public.
     */
    private val signInOptionsState = CoroutineUtils.createChannel<GoogleSignInOptions>()
    val signInOptions = signInOptionsState.asFlow()

    private val loggedInEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    /**
     * Only the read-only LiveData is public, so observers cannot post login results themselves.
     */
    val loggedInState: LiveData<ConsumableEvent<Boolean>> = loggedInEvent

    private val loginError = MutableLiveData<ConsumableEvent<String>>()

    private val signedInUser = MutableLiveData<ConsumableEvent<Unit>>()
}
