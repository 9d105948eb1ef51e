package com.zalraro.sub_for_sub.ui.browser

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The in-app browser's WebViewClient: a finished page and a page that failed to load go to
 * browserApp as events, and the app's scripts run in the page.
 */
class BrowserWebViewClient(val webView: WebView) : WebViewClient() {

    lateinit var browserApp: BrowserAppInterface

    override fun onPageFinished(view: WebView, url: String) {
        browserApp.send(BrowserEvent.PageLoaded(url))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only the page itself counts; a failed image or script inside it does not.
        if (request.isForMainFrame) {
            browserApp.send(BrowserEvent.VideoLoadFailed(error.description.toString()))
        }
    }

    fun injectScript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    /** Asks the page (through the injected script) whether the action of this type shows as done. */
    fun checkActionState(type: String) {
        webView.evaluateJavascript("checkActionState('$type');", null)
    }
}
