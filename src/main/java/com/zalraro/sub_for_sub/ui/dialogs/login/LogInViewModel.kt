package com.zalraro.sub_for_sub.ui.dialogs.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver
import app.data.repository.ProfileRepository
import app.ui.flow.ConsumableEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import signin.SignInHelper

class LogInViewModel(val repository: SignInHelper,
                     val profileRepository: ProfileRepository
) : ViewModel(), LifecycleObserver {
    /**
     * Sign-in options are sent into this channel; the dialog collects its flow view.
     */
    val signInOptionsState = Channel<GoogleSignInOptions>()
    val signInOptions = signInOptionsState.receiveAsFlow()

    private val loggedInEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    /**
     * Only the read-only LiveData is public, so observers cannot post login results themselves.
     */
    val loggedInState: LiveData<ConsumableEvent<Boolean>> = loggedInEvent

    private val loginError = MutableLiveData<ConsumableEvent<String>>()

    val signedInUser = MutableLiveData<ConsumableEvent<Unit>>()
}
