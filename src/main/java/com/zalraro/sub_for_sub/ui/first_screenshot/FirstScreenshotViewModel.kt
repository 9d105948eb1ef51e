/*
 * Holds LiveData fields for a pair of strings, a loading flag and a toggle, together with the
 * application context, which it drops when the ViewModel is cleared.
 */
package com.zalraro.sub_for_sub.ui.first_screenshot

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.core.main.util.Event
import app.core.main.data.repository.CircleRepository
import x.r.p

class FirstScreenshotViewModel(application: Application, private val repository: CircleRepository) :
    AndroidViewModel(application) {

    /**
     * The lint check is suppressed because the field keeps the application context rather than an
     * Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = application.applicationContext

    private val _screenshot = p<Event<Pair<String, String>>>()
    val screenshot: LiveData<Event<Pair<String, String>>>
        get() = _screenshot

    private val _loading = p<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>>
        get() = _loading

    private val _error = p<Event<Unit>>()

    private val _toggle = p<Event<Boolean>>()
    val toggle: LiveData<Event<Boolean>>
        get() = _toggle

    /**
     * Nulling the reference here ends the ViewModel's hold on the context once it is cleared.
     */
    override fun onCleared() {
        context = null
    }

}
