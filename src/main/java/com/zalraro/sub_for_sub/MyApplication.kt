/*
 * Sets up process-wide services when the application starts. It records whether the WebView cookie
 * manager can be obtained, configures and starts Audience Network ads, and subscribes the device
 * to two messaging topics. The companion object holds static fields that other code reads,
 * including product lists and the cookie probe result.
 */
package com.zalraro.sub_for_sub

import android.webkit.CookieManager
import app.di2.HiltApplicationBase
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.messaging.FirebaseMessaging
import com.android.billingclient.api.ProductDetails

class MyApplication : HiltApplicationBase() {

    override fun onCreate() {
        super.onCreate()
        // Holds either whether CookieManager is available or the failure raised while getting it
        val result: Any? = try {
            CookieManager.getInstance() != null
        } catch (th: Throwable) {
            Result.failure<Boolean>(th)
        }
        // Readers of cookieStatus must check its runtime type: it is Boolean true before onCreate,
        // a Boolean after a successful probe, or a Result after a failure.
        cookieStatus = result
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE)
        // parseBoolean returns true only for the text "true" in any letter case, so any other
        // resource value turns test mode off.
        AdSettings.setTestMode(java.lang.Boolean.parseBoolean(getString(R.string.label_test_mode)))
        AudienceNetworkAds.initialize(this)
        FirebaseMessaging.getInstance().subscribeToTopic("general")
        FirebaseMessaging.getInstance().subscribeToTopic("offer")
    }

    companion object {
        @JvmField
        val instance: MyApplication? = null

        @JvmField
        var configs: List<ProductDetails> = emptyList()

        @JvmField
        var sharedConfigs: List<ProductDetails> = configs

        @JvmField
        var cookieStatus: Any? = true
    }
}
