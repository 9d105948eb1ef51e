package com.zalraro.sub_for_sub

import android.webkit.CookieManager
import app.di2.HiltApplicationBase
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.messaging.FirebaseMessaging
import app.common.b_2
import g2.n_2
import qb.j_2

class MyApplication : HiltApplicationBase() {

    override fun onCreate() {
        super.onCreate()
        // Holds either whether CookieManager is available or the failure raised while getting it
        val result: Any? = try {
            CookieManager.getInstance() != null
        } catch (th: Throwable) {
            b_2.g(th)
        }
        cookieStatus = result
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE)
        AdSettings.setTestMode(java.lang.Boolean.parseBoolean(getString(R.string.label_test_mode)))
        AudienceNetworkAds.initialize(this)
        FirebaseMessaging.c().i.q(m0.b_2("general"))
        FirebaseMessaging.c().i.q(m0.b_2("offer"))
    }

    companion object {
        @JvmField
        val instance: MyApplication? = null

        @JvmField
        var configs: List<n_2> = j_2.s

        @JvmField
        var sharedConfigs: List<n_2> = configs

        @JvmField
        var cookieStatus: Any? = true
    }
}
