/*
 * Keeps the approval screen's state in three Event-wrapped LiveData streams: status, completed and
 * success. Each stream is exposed read-only through a getter over its private mutable field. The
 * constructor takes the application and a CircleRepository.
 */
package com.zalraro.sub_for_sub.ui.second_screenshot_approve

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import core.app.common.event.Event
import core.app.common.data.repository.CircleRepository

class SecondScreenshotApproveViewModel(application: Application, private val repository: CircleRepository) :
    AndroidViewModel(application) {

    /**
     * Application context, which unlike an activity context lasts as long as this ViewModel.
     */
    private val context = application.applicationContext

    private val mutableStatus = MutableLiveData<Event<Boolean>>()

    val status: LiveData<Event<Boolean>>
        get() = mutableStatus

    private val mutableCompleted = MutableLiveData<Event<Unit>>()

    val completed: LiveData<Event<Unit>>
        get() = mutableCompleted

    private val mutableSuccess = MutableLiveData<Event<Boolean>>()

    val success: LiveData<Event<Boolean>>
        get() = mutableSuccess

    override fun onCleared() {

    }
}
