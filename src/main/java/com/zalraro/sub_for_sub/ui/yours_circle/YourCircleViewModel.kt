/*
 * Runs the running-circle request on the IO dispatcher and resumes on the main thread to publish
 * it. fetchYourRunningCircle sets loading synchronously, so it must be called from the main
 * thread. Loading is cleared as soon as the request returns, before the result or error is
 * published.
 */
package com.zalraro.sub_for_sub.ui.yours_circle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.RunningCircle
import com.zalraro.sub_for_sub.data.repository.CircleRepository
import com.zalraro.sub_for_sub.util.ApiResult
import com.zalraro.sub_for_sub.util.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches the user's running circle on creation and reports the result, an error text or an
 * unauthorized signal as one-shot Events.
 */
class YourCircleViewModel(application: Application, private val circleRepo: CircleRepository) :
    AndroidViewModel(application) {

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorMessageLive: LiveData<Event<String>> = _errorMessage

    private val notFound = MutableLiveData<Event<Unit>>()

    private var _runningCircle = MutableLiveData<Event<RunningCircle>>()
    val runningCircleLive: LiveData<Event<RunningCircle>> = _runningCircle

    private val _toastMessage = MutableLiveData<Event<String>>()
    val toastMessageLive: LiveData<Event<String>> = _toastMessage

    private val _unauthorized = MutableLiveData<Event<Unit>>()
    val unauthorizedLive: LiveData<Event<Unit>> = _unauthorized

    /**
     * Starting the fetch here means loading turns true as soon as the view model is created.
     */
    init {
        application.applicationContext
        fetchYourRunningCircle()
    }

    fun fetchYourRunningCircle() {

        _loading.value = Event(true)
        viewModelScope.launch {
            val campaignResult =
                withContext(Dispatchers.IO) { circleRepo.fetchRunningCircle() }
            // Cleared before the result is examined, so observers see loading end on errors too,
            // and before the posted error values arrive.
            _loading.value = Event(false)

            when (campaignResult) {
                is ApiResult.Success -> {
                    // Each success publishes a fresh Event, so calling fetchYourRunningCircle
                    // again republishes the circle.
                    _runningCircle.value = Event(campaignResult.data)
                }

                is ApiResult.Error -> {
                    // A 401 signals unauthorized with no message, a 404 gets a fixed text,
                    // and any other code forwards the exception message.
                    when (campaignResult.code) {
                        // postValue defers delivery to a later main-thread pass even though this
                        // coroutine already runs on the main thread.
                        401 -> _unauthorized.postValue(Event(Unit))
                        404 -> _errorMessage.postValue(
                            Event("No running circle found")
                        )

                        else -> _errorMessage.postValue(
                            Event(campaignResult.exception.message.toString())
                        )
                    }
                }
            }
        }
    }
}
