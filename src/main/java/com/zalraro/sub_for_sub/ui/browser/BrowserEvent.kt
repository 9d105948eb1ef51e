/*
 * Lists every message a page or the web view client can send. Being sealed, it lets a when over
 * events cover all cases, and each data class carries its bridge call's arguments unchanged.
 */
package com.zalraro.sub_for_sub.ui.browser

import com.zalraro.sub_for_sub.domain.model.VideoData

/** What a page in the app's web views reports through BrowserAppInterface. */
sealed class BrowserEvent {
    data class PageLoaded(val url: String) : BrowserEvent()

    /** "paused", "playing", "waiting" or "ended". */
    data class PlayerStateChanged(val state: String) : BrowserEvent()

    /** The video's length in seconds. */
    data class VideoLengthReceived(val duration: Int) : BrowserEvent()

    /**
     * BrowserActivity.showActionStatus submits the campaign action only when this string is
     * "done".
     */
    data class ActionStatusReceived(val actionStatus: String) : BrowserEvent()

    /** The videos a channel page lists. */
    data class ChannelInfoQueried(val videos: List<VideoData>) : BrowserEvent()

    /**
     * Both names pass through unchanged from the page's onElementQueryFailed call.
     */
    data class ElementQueryFailed(val elementName: String, val methodName: String) : BrowserEvent()

    /**
     * Holds either the web view's error description for a failed main-frame load, or the text a
     * page script sends itself.
     */
    data class VideoLoadFailed(val reason: String) : BrowserEvent()
}
