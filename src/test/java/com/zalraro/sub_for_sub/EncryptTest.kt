/*
 * Checks that a token made by Encrypt.encryptWithTimestamp for campaign 42, stamped 30 s in the
 * past, is accepted by Store.checkViewActionToken only for that campaign and a view time it meets.
 * A null result means the token passes; otherwise the string gives the reason it fails.
 */
package com.zalraro.sub_for_sub

import com.zalraro.sub_for_sub.common.Encrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.Store

/** The app's Encrypt over the native-lib stand-in (stubs/native), checked by the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EncryptTest {

    @Test
    fun viewTokenOfThirtySecondsPassesForItsCampaignOnly() {
        // The transformation is returned as its three parts, not as one slash-joined string.
        assertEquals(listOf("AES", "CBC", "PKCS5Padding"), Encrypt().getTransformation().toList())
        val token = Encrypt().encryptWithTimestamp("42", 0, System.currentTimeMillis() - 30_000)

        assertNull(Store.checkViewActionToken(token, 42, 30, 0))
        assertEquals("The action token is for another campaign.", Store.checkViewActionToken(token, 43, 30, 0))
        assertEquals("The video was watched for less than 60 seconds.", Store.checkViewActionToken(token, 42, 60, 0))
        // A string that Encrypt never produced fails with the generic message, not the campaign or
        // duration one.
        assertEquals("The action token is not valid.", Store.checkViewActionToken("bm90IGEgdG9rZW4=", 42, 30, 0))
    }
}
