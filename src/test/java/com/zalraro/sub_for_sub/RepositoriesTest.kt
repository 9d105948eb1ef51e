/*
 * Runs the app's repositories, taken from the DI component that Backend.component() gives, against
 * Backend's server under Robolectric. The first test follows the app's start-up path in order:
 * server sign-in stores the token, user info and app config are fetched, the user is funded, a
 * subscribe campaign is bought through a multipart form, and products are listed. The second test
 * shows what happens without a stored token: the backend's 401 becomes a Failure, which the error
 * mapper turns into Unauthorized.
 */
package com.zalraro.sub_for_sub

import app.ui.flow.ApiResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's repositories, through its own graph, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    /**
     * Unwraps a Success; any other ApiResult fails the test with an AssertionError carrying the
     * result's text, so a Failure's code and cause show in the report.
     */
    private fun <T> ApiResult<T>.data(): T = (this as? ApiResult.Success)?.data ?: throw AssertionError(toString())

    @Test
    fun signInConfigCampaignsAndProducts() = runBlocking {
        val c = Backend.component()
        val prefs = c.sharedPrefProvider.get()
        Backend.googleAccount("owner@example.com")
        val account = GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication())

        val auth = c.profileRepositoryProvider.get().serverSignIn(account).data()
        // The stored token is what the later calls send; without it they get the 401 that the
        // second test checks.
        assertEquals(auth.token, prefs.authToken)
        val user = c.profileRepositoryProvider.get().fetchUserInfo().data()
        assertEquals("owner@example.com", user.email)

        c.configRepositoryProvider.get().fetchAppConfig(account).data()
        assertNotNull(prefs.prefs.getString("VIEW_UNIT_PRICE", null))
        assertNotNull(prefs.prefs.getString("LATEST_VERSION", null))

        val userId = Backend.store.userIdByEmail("owner@example.com")!!
        // The balance is raised first so the campaign can be paid for; the check below only needs
        // it to drop, not an exact price.
        Backend.store.setCoins(userId, 10_000)
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "subscribe").addFormDataPart("subscribes", "10")
            .addFormDataPart("views", "0").addFormDataPart("likes", "0").addFormDataPart("comments", "0")
            .addFormDataPart("view_duration", "60").addFormDataPart("currency", "1")
            .addFormDataPart("video.uid", "dQw4w9WgXcQ").addFormDataPart("channel.uid", "UCchannel")
            .build()
        val campaigns = c.campaignRepositoryProvider.get()
        val created = campaigns.sendCampaignPurchaseInfo(form).data()
        assertTrue(Backend.store.coins(userId) < 10_000)
        // A one-element list means this user sees exactly the campaign just created and no other.
        assertEquals(listOf(created.id), campaigns.getCampaignList().data().map { it.id })

        val packs = c.productServiceProvider.get().listProducts(1, null, null)
        assertTrue(packs!!.isNotEmpty())
    }

    @Test
    fun withoutTokenTheBackendAnswers401AndTheAppMapsItToUnauthorized() = runBlocking {
        val c = Backend.component()
        // Precondition: no token is stored, so the request goes out unauthenticated.
        assertEquals(null, c.sharedPrefProvider.get().authToken)
        val failure = c.profileRepositoryProvider.get().fetchUserInfo() as ApiResult.Failure
        assertEquals(401, failure.code)
        assertEquals(ErrorEntity.Unauthorized, c.errorMapperProvider.get().toErrorEntity(failure.exception))
    }
}
