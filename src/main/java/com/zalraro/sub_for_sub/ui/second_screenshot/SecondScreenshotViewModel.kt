/*
 * Keeps this screenshot screen's state in four LiveData streams of Event-wrapped values: a string
 * pair, success, completed and toast. The private mutable fields can only be set inside this
 * class. The constructor takes the application and a CircleRepository.
 */
package com.zalraro.sub_for_sub.ui.second_screenshot

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import core.app.common.event.Event
import core.app.common.data.repository.CircleRepository

class SecondScreenshotViewModel(application: Application, private val repository: CircleRepository) :
    AndroidViewModel(application) {

    /**
     * Taken from the application rather than an activity, so holding it for the ViewModel's
     * lifetime keeps no activity alive.
     */
    private val context = application.applicationContext

    private val mutableScreenshotPair = MutableLiveData<Event<Pair<String, String>>>()

    /**
     * The getter returns the same MutableLiveData typed as LiveData, so observers can read it but
     * cannot set it.
     */
    val screenshotPair: LiveData<Event<Pair<String, String>>>
        get() = mutableScreenshotPair

    private val mutableSuccess = MutableLiveData<Event<Boolean>>()

    val success: LiveData<Event<Boolean>>
        get() = mutableSuccess

    private val mutableCompleted = MutableLiveData<Event<Unit>>()

    val completed: LiveData<Event<Unit>>
        get() = mutableCompleted

    private val mutableToast = MutableLiveData<Event<Boolean>>()

    val toast: LiveData<Event<Boolean>>
        get() = mutableToast

    override fun onCleared() {

    }
}
