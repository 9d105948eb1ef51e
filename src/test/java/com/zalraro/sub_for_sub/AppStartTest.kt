/*
 * Checks the application graph that Robolectric's manifest-driven startup builds, without
 * launching any activity.
 */
package com.zalraro.sub_for_sub

import app.data.network.ApiService
import app.data.repository.ProfileRepository
import app.di2.AppComponent
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host starts MyApplication from the manifest, which builds its singleton graph. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationBuildsItsGraphAndSubscribesToTopics() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        // generatedComponent is cast to AppComponent to reach its providers directly.
        val component = (app as MyApplication).generatedComponent() as AppComponent

        val api: ApiService = component.apiClientProvider.get()
        // Two get calls that return the same object show the API client is a singleton.
        assertSame(api, component.apiClientProvider.get())
        val profiles: ProfileRepository = component.profileRepositoryProvider.get()
        // The repository must receive that same client and the provider's shared preference
        // object, not fresh copies.
        assertSame(api, profiles.api)
        assertSame(component.sharedPrefProvider.get(), profiles.prefs)
        // Startup must have subscribed to exactly these two topics; toSet makes the order not
        // matter.
        assertEquals(setOf("general", "offer"), FirebaseMessaging.getInstance().subscribedTopics.toSet())
    }
}
