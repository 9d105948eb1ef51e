/*
 * Loads the list of circles as soon as the view model is created. It exposes that list, along with
 * loading, error and auth-expiry signals, through read-only LiveData. fetchCircleList can be
 * called again to reload. Each call shows loading, runs the repository request on the IO
 * dispatcher, then clears loading before handling the result back on the main thread.
 */
package com.zalraro.sub_for_sub.ui.new_circle

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalraro.sub_for_sub.data.model.CircleItem

import h.a.a.k.ApiResult
import h.a.a.k.Event
import h.a.a.l.c.CircleRepository
import h.a.a.l.c.ProfileRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewCircleViewModel(
    application: Application,
    private val circleRepository: CircleRepository,
    private val profileRepository: ProfileRepository
) : AndroidViewModel(application) {

    private val appContext: Context = application.applicationContext

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    private val _error = MutableLiveData<Event<String>>()
    val error: LiveData<Event<String>> = _error

    private val _circlesLive = MutableLiveData<List<CircleItem>>()
    val circlesLive: LiveData<List<CircleItem>> = _circlesLive

    private val _authExpiredLive = MutableLiveData<Event<Unit>>()
    val authExpiredLive: LiveData<Event<Unit>> = _authExpiredLive

    private val _refreshSignalLive = MutableLiveData<Event<Unit>>()
    val refreshSignalLive: LiveData<Event<Unit>> = _refreshSignalLive

    private val _dismissSignalLive = MutableLiveData<Event<Unit>>()
    val dismissSignalLive: LiveData<Event<Unit>> = _dismissSignalLive

    init {
        fetchCircleList()
    }

    fun fetchCircleList() {
        // Set synchronously before launching, so the loading state is visible before the coroutine
        // starts.
        _loading.value = Event(true)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                circleRepository.fetchCircleList()
            }
            // Cleared before the result is inspected, so the early return on 404 still leaves
            // loading off.
            _loading.value = Event(false)

            when (result) {
                is ApiResult.Success -> _circlesLive.value = result.data!!
                is ApiResult.Error -> {
                    // 401 signals expired auth. 404 ends quietly and leaves any previous list in
                    // circlesLive unchanged. Other codes post the throwable's message as an error.
                    when (result.code) {
                        401 -> _authExpiredLive.postValue(Event(Unit))
                        404 -> return@launch
                        else -> _error.postValue(Event(result.throwable.message.toString()))
                    }
                }

                else -> {}
            }
        }
    }
}
