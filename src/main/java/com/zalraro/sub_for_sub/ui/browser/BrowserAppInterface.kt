package com.zalraro.sub_for_sub.ui.browser

import android.webkit.JavascriptInterface
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The page's bridge, added to the WebView as "Android": the script the app injects into a video
 * page (the server's JS_NONCE_INJECT) calls these methods. Every call becomes a BrowserEvent on
 * eventFlow, kept until it is collected. The bridge methods run on the WebView's own thread.
 */
class BrowserAppInterface {

    private val events = Channel<BrowserEvent>(Channel.UNLIMITED)
    val eventFlow: Flow<BrowserEvent> = events.receiveAsFlow()

    /** Events that come from the WebView rather than from the page's script. */
    fun send(event: BrowserEvent) {
        events.trySend(event)
    }

    @JavascriptInterface
    fun onVideoLength(seconds: Int) = send(BrowserEvent.VideoLengthReceived(seconds))

    @JavascriptInterface
    fun onPlayerStateChanged(state: String) = send(BrowserEvent.PlayerStateChanged(state))

    @JavascriptInterface
    fun onActionStatus(status: String) = send(BrowserEvent.ActionStatusReceived(status))

    @JavascriptInterface
    fun onElementQueryFailed(elementName: String, methodName: String) =
        send(BrowserEvent.ElementQueryFailed(elementName, methodName))
}
