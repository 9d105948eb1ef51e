/*
 * Connects the web view's page events to the bridge object and gives the activity two ways to run
 * code in the loaded page. Page finishes and main-frame errors reach the bridge as events.
 * injectScript and checkActionState run JavaScript in whatever page is currently shown.
 */
package com.zalraro.sub_for_sub.ui.browser

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view's client: each loaded page goes to [browserApp] as PageLoaded, a page that fails to
 * load as VideoLoadFailed.
 */
class BrowserWebViewClient(val webView: WebView) : WebViewClient() {
    /**
     * The events are dropped silently until the activity sets this, since both callbacks use a
     * null-safe call.
     */
    var browserApp: BrowserAppInterface? = null

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        browserApp?.onPageLoaded(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only the page itself counts; a failed image or script inside it does not.
        if (request.isForMainFrame) {
            browserApp?.onVideoLoadFailed(error.description.toString())
        }
    }

    /** Runs [script] in the current page. */
    fun injectScript(script: String) {
        // The null callback discards whatever value the script returns.
        webView.evaluateJavascript(script, null)
    }

    /** Asks the page (its injected script) whether the campaign action of [type] is done. */
    fun checkActionState(type: String) {
        // Loading a javascript: URL runs the call inside the current page without navigating away.
        // The type is placed between single quotes as the function's argument.
        webView.loadUrl("javascript:checkActionState('$type');")
    }
}
