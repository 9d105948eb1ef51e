package com.zalraro.sub_for_sub.ui.browser

/**
 * What the in-app browser's page reports: through the "Android" bridge (BrowserAppInterface) or
 * from the WebView itself (BrowserWebViewClient).
 */
sealed class BrowserEvent {
    data class PageLoaded(val url: String) : BrowserEvent()

    /** "playing", "paused", "waiting" or "ended". */
    data class PlayerStateChanged(val state: String) : BrowserEvent()

    /** The video's length in seconds. */
    data class VideoLengthReceived(val duration: Int) : BrowserEvent()

    /** "done" or "pending": whether the campaign's action (subscribe, like) shows as done. */
    data class ActionStatusReceived(val actionStatus: String) : BrowserEvent()

    object ChannelInfoQueried : BrowserEvent()

    data class ElementQueryFailed(val elementName: String, val methodName: String) : BrowserEvent()

    data class VideoLoadFailed(val reason: String) : BrowserEvent()
}
