package com.zalraro.sub_for_sub.ui.browser

import android.webkit.WebView
import android.webkit.WebViewClient

/** The web view's client: each loaded page goes to [browserApp] as PageLoaded. */
class BrowserWebViewClient(val webView: WebView) : WebViewClient() {
    var browserApp: BrowserAppInterface? = null

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        browserApp?.onPageLoaded(url)
    }

    /** Runs [script] in the current page. */
    fun injectScript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    /** Asks the page (its injected script) whether the campaign action of [type] is done. */
    fun checkActionState(type: String) {
        webView.loadUrl("javascript:checkActionState('$type');")
    }
}
