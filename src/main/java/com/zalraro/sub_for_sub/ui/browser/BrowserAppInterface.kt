/*
 * Turns calls from page scripts into BrowserEvent values on one shared flow that the activity's
 * collectors read. The web view client calls onPageLoaded and onVideoLoadFailed directly from
 * Kotlin. The other annotated methods are reachable from JavaScript once the object is added to a
 * web view. Emitting with tryEmit never suspends, so a caller on the JavaScript thread is never
 * held up by slow collectors.
 */
package com.zalraro.sub_for_sub.ui.browser

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.zalraro.sub_for_sub.domain.model.VideoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The pages' bridge to the app, added to a web view as "Android": each call becomes a BrowserEvent
 * on eventFlow. JavaScript calls it on a background thread.
 */
class BrowserAppInterface {
    /**
     * Up to 64 events wait for a slow collector. Past that, tryEmit returns false and the event is
     * lost. With no replay, events sent while nothing collects are lost as well.
     */
    private val events = MutableSharedFlow<BrowserEvent>(extraBufferCapacity = 64)
    val eventFlow: Flow<BrowserEvent> = events.asSharedFlow()

    fun onPageLoaded(url: String) {
        events.tryEmit(BrowserEvent.PageLoaded(url))
    }

    @JavascriptInterface
    fun onPlayerStateChanged(state: String) {
        events.tryEmit(BrowserEvent.PlayerStateChanged(state))
    }

    @JavascriptInterface
    fun onVideoLength(duration: Int) {
        events.tryEmit(BrowserEvent.VideoLengthReceived(duration))
    }

    @JavascriptInterface
    fun onActionStatus(actionStatus: String) {
        events.tryEmit(BrowserEvent.ActionStatusReceived(actionStatus))
    }

    /** The videos of a channel page, as a JSON array of {uid, thumbnailUrl, title}. */
    @JavascriptInterface
    fun onChannelInfo(videosJson: String) {
        // Gson parses the JSON into a typed array, which the event carries as a list.
        val videos = Gson().fromJson(videosJson, Array<VideoData>::class.java)
        events.tryEmit(BrowserEvent.ChannelInfoQueried(videos.toList()))
    }

    @JavascriptInterface
    fun onElementQueryFailed(elementName: String, methodName: String) {
        events.tryEmit(BrowserEvent.ElementQueryFailed(elementName, methodName))
    }

    @JavascriptInterface
    fun onVideoLoadFailed(reason: String) {
        events.tryEmit(BrowserEvent.VideoLoadFailed(reason))
    }
}
