/*
 * Loads the joined circles as soon as the ViewModel is built, and again on each later
 * fetchJoinedCircleList call. The repository call runs on the IO dispatcher, and its ApiResult is
 * sorted into the circle list, an unauthorized event or an error message, with _loading given
 * false on both branches.
 */
package com.zalraro.sub_for_sub.ui.joined

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.JoinedCircle
import app.core.main.util.ApiResult
import app.core.main.util.Event
import app.core.main.data.repository.CircleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import x.r.p

class JoinedCircleViewModel(private val circleRepository: CircleRepository) : ViewModel() {

    private val _loading = p<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _error = p<Event<String>>()
    val error: LiveData<Event<String>>
        get() = _error

    private val _circles = p<List<JoinedCircle>>()
    val joinedCircles: LiveData<List<JoinedCircle>>
        get() = _circles

    private val _unauthorized = p<Event<Unit>>()
    val unauthorized: p<Event<Unit>>
        get() = _unauthorized

    /**
     * The init block sits below the property declarations so the backing fields exist when the
     * first fetch touches them; placed above them, _loading would still be null.
     */
    init {  fetchJoinedCircleList() }
    fun fetchJoinedCircleList() {
        _loading.h(true)
        viewModelScope.launch {

            // Only the network call leaves the launching dispatcher; the branches below run after
            // withContext returns.
            val result = withContext(Dispatchers.IO) {
                circleRepository.fetchCircleList()
            }

            when(result) {
                is ApiResult.Success -> {
                    // A Success carrying null data throws here.
                    _circles.i(result.data!!)
                    _loading.h(false)
                }

                is ApiResult.Error -> {
                    _loading.h(false)
                    // A 404 emits nothing, leaving any earlier list in place; other codes pass on
                    // the exception message, or the text "null" when it has none.
                    when(result.code) {
                        401 -> _unauthorized.h(Event(Unit))
                        404 -> {}
                        else -> _error.h(Event(result.exception.message.toString()))
                    }
                }

            }


        }
    }

}
