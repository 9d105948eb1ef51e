/*
 * Drives LinkActivity, WalletActivity and ReviewVideoDialog against the in-process Backend, with
 * BillingClient's testing hooks choosing which purchase the billing flow returns. The link test
 * checks the history and boost packs, buys one pack and opens the create screen; the wallet tests
 * buy a like pack through the billing repository, reach the wallet through the link screen's like
 * card and spend the balance on a campaign. The review tests submit a link through the dialog and
 * read the result its listener receives. Screens are queried through helpers that gather visible
 * texts or force a RecyclerView layout, and every asynchronous step is awaited with
 * Backend.waitUntil.
 */
package com.zalraro.sub_for_sub

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.boost2.SnackBarData
import app.dialog.ErrorDialogFragment
import app.dialog.NumberPickerDialog
import app.ui.flow.ApiResult
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import types.MessageType
import ui.review.ReviewVideoDialog

/** Link/boost screen, wallet screen (from the link screen's cards), review-video reward, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LinkWalletReviewTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val pkg = "com.zalraro.sub_for_sub."

    @Before
    fun reset() {
        // Billing test state and MyApplication.configs are process-wide, so they are reset here;
        // otherwise product details from an earlier test would decide which packs match.
        BillingClient.Testing.reset()
        MyApplication.configs = emptyList()
    }

    /**
     * Depth-first, in child order; views that are neither groups nor TextViews add nothing.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Matches a whole text exactly, so formatting such as the grouping comma must be part of the
     * expected string.
     */
    private fun Activity.shows(text: String) = window.decorView.texts().any { it == text }

    private fun RecyclerView.row(i: Int): View {
        // Rows are bound only after a measure and layout pass; a zero measure spec is UNSPECIFIED,
        // and the 480 by 2000 layout gives the rows room, so a holder exists for visible
        // positions, and the !! fails for a row beyond that height.
        measure(0, 0)
        layout(0, 0, 480, 2000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Every call builds a new LinkActivity through create, start and resume.
     */
    private fun link() = Robolectric.buildActivity(LinkActivity::class.java, Intent(app, LinkActivity::class.java)).setup().get()

    @Test
    fun linkShowsHistoryAndBoostPacksBuysOneAndOpensCreateWithAVideo() {
        val id = Backend.signIn("link@example.com", coins = 1000)
        Backend.store.seedCampaign(id, "like", 10, "dQw4w9WgXcQ")
        Backend.store.seedCampaign(id, "view", 20, "dQw4w9WgXcQ")
        Backend.store.seedCampaign(id, "subscribe", 5, "9bZkp7q19f0")

        // The first visit keeps Play's product details; the packs are matched against them.
        val first = link()
        // Three campaigns on two distinct videos give two history rows; configs must also be
        // filled before the second visit can match packs.
        Backend.waitUntil { MyApplication.configs.isNotEmpty() && first.campaignAdapter().itemCount == 2 }
        assertTrue(first.binding.grpHistory.visibility == View.VISIBLE)
        // The 1000-coin balance is shown with a grouping separator.
        assertTrue(first.shows("1,000"))

        val screen = link()
        Backend.waitUntil { screen.boostAdapter().itemCount == 3 }
        val packs = screen.boostAdapter().boostPacks
        assertEquals(listOf("100 Subs", "200 Like", "500 View"), packs.map { it.reward })
        assertTrue(packs.all { it.discount.endsWith("% OFF") })

        // The billing client returns this product from the next purchase flow, and the click on
        // row 1 is the 200-like pack, so they match.
        BillingClient.Testing.setNextPurchase(pkg + "boost_likes_200")
        screen.binding.recyclerBoost.row(1).performClick()
        Backend.waitUntil { screen.shows(app.getString(R.string.desc_purchase_success)) }
        assertEquals(pkg + "boost_likes_200", Backend.store.purchases().single { it.userId() == id }.productId())
        // The billing client must end up holding no purchase, so none is left over for the steps
        // that follow.
        Backend.waitUntil { BillingClient.Testing.getPurchases().isEmpty() }

        // A pasted link (through the card of a kind with no boost balance) and a history row both
        // open the create screen.
        screen.binding.editLink.setText("https://www.youtube.com/watch?v=M7lc1UVf-VE")
        // The user has bought likes but holds no subscriber boost, so the subscriber card opens
        // the create screen with the video id taken from the pasted link.
        screen.binding.cards.cardSubs.performClick()
        assertEquals("M7lc1UVf-VE", screen.createdVideo().videoId)
        screen.binding.recyclerHistory.row(0).performClick()
        // History row 0 is expected to be the subscribe campaign's video.
        assertEquals("9bZkp7q19f0", screen.createdVideo().videoId)
    }

    /**
     * Takes the next started activity, checks that it is the create screen and reads the
     * VideoResponse it was given as JSON in an extra.
     */
    private fun LinkActivity.createdVideo(): VideoResponse {
        Backend.waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val create = shadowOf(this).nextStartedActivity
        assertEquals(pkg + "ui.create.CreateActivity", create.component!!.className)
        return Gson().fromJson(create.getStringExtra("CREATE_ACTIVITY_DATA"), VideoResponse::class.java)
    }

    private fun wallet(email: String, likes: String): WalletActivity {
        Backend.signIn(email)
        // The pack is bought directly through the billing repository, so the user holds a like
        // balance before any screen opens; check throws if the backend refuses it.
        runBlocking {
            val bought = Backend.component().billingRepositoryProvider.get()
                .sendPurchaseAction(PurchaseRequest(app.packageName, pkg + "boost_likes_$likes", "token-$email"))
            check(bought is ApiResult.Success)
        }
        // The link screen's like card opens the wallet, not the create screen, with a like balance.
        val screen = link()
        Backend.waitUntil { screen.user != null }
        screen.binding.editLink.setText("https://www.youtube.com/watch?v=dQw4w9WgXcQ")
        screen.binding.cards.cardLike.performClick()
        Backend.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        // Because a like balance exists, the like card starts the wallet, tagged with the kind,
        // instead of the create screen.
        assertEquals("like", intent.getStringExtra("_WALLET_ACTIVITY_TAG_"))
        val wallet = Robolectric.buildActivity(WalletActivity::class.java, intent).setup().get()
        // Both the balance and the amount options load asynchronously; the picker and confirm
        // steps need the options.
        Backend.waitUntil { wallet.binding.statView.text.toString() == likes && wallet.options != null }
        return wallet
    }

    private fun confirm(wallet: WalletActivity) {
        wallet.binding.btnCreate.performClick()
        // Create first shows a confirmation dialog, and only its positive button sends the
        // campaign.
        Backend.waitUntil { wallet.supportFragmentManager.findFragmentByTag("Campaign Create Dialog") != null }
        val dialog = wallet.supportFragmentManager.findFragmentByTag("Campaign Create Dialog") as ErrorDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun walletSpendsThePickedAmountOfItsBalanceOnACampaignThenShowsTheAdAndOpensMain() {
        val wallet = wallet("wallet@example.com", "200")
        // The amount starts at 100, below the 200 balance.
        assertEquals("100", wallet.binding.amountView.text.toString())

        wallet.binding.amountView.performClick()
        Backend.waitUntil { wallet.supportFragmentManager.findFragmentByTag("Amount Picker Dialog") != null }
        val picker = wallet.supportFragmentManager.findFragmentByTag("Amount Picker Dialog") as NumberPickerDialog
        val numbers = picker.requireView().findViewById<android.widget.NumberPicker>(R.id.picker)
        assertEquals(listOf("100", "200"), numbers.displayedValues.toList())
        numbers.value = 1
        // NumberPicker does not notify its listener when value is set in code, so the test calls
        // the listener itself, as a user's scroll would.
        shadowOf(numbers).onValueChangeListener.onValueChange(numbers, 0, 1)
        picker.requireView().findViewById<View>(R.id.btn_select).performClick()
        assertEquals("200", wallet.binding.amountView.text.toString())

        confirm(wallet)
        Backend.waitUntil { shadowOf(wallet).peekNextStartedActivity() != null }
        val main = shadowOf(wallet).nextStartedActivity
        assertEquals(pkg + "ui.main.MainActivity", main.component!!.className)
        assertEquals("CAMPAIGN", main.getStringExtra("StartFragment"))

        runBlocking {
            val c = Backend.component()
            val user = (c.profileRepositoryProvider.get().fetchUserInfo() as ApiResult.Success).data
            // Spending 200 of a 200 balance leaves no likes, and the one campaign holds all 200
            // for the linked video.
            assertEquals(0, user.billingProfile.likes)
            val campaign = (c.campaignRepositoryProvider.get().getCampaignList() as ApiResult.Success).data.single()
            assertEquals(listOf("like", "200", "dQw4w9WgXcQ"), listOf(campaign.type, campaign.likes.toString(), campaign.video.uid))
        }
    }

    @Test
    fun walletPastTheDailyCampaignLimitShowsTheLimitMessage() {
        // The wallet is built before the limit drops, so the purchase and the loading are not
        // affected by it.
        val wallet = wallet("limit@example.com", "50")
        Backend.store.setDailyLimit("campaign", 0)
        try {
            confirm(wallet)
            Backend.waitUntil { wallet.shows("Campaign create limit reached.") }
        } finally {
            // Restored in finally because the store is shared by every later test in the JVM.
            Backend.store.setDailyLimit("campaign", 5)
        }
    }

    private fun review(link: String): SnackBarData {
        Backend.signIn("review@example.com")
        val host = link()
        // Written by the listener on the main thread, then read by the wait below.
        var result: SnackBarData? = null
        val dialog = ReviewVideoDialog()
        dialog.resultListener = object : ReviewVideoDialog.ResultListener {
            override fun onResult(data: SnackBarData) {
                result = data
            }
        }
        dialog.show(host.supportFragmentManager, "Review Video Dialog")
        // The binding exists only once the dialog's view has been created.
        Backend.waitUntil { dialog.binding != null }
        dialog.binding!!.editTextLink.setText(link)
        dialog.binding!!.cardSubmit.performClick()
        Backend.waitUntil { result != null }
        return result!!
    }

    @Test
    fun reviewDialogSubmitsAValidLinkAndReportsSuccess() {
        val link = "https://youtu.be/kJQP7kiw5Fk"
        assertEquals(SnackBarData(app.getString(R.string.label_video_link_submitted), MessageType.SUCCESS), review(link))
        assertTrue(Backend.store.reviewVideos().any { it.videoUrl() == link })
    }

    @Test
    fun reviewDialogWithAnEmptyLinkShowsTheInvalidLinkError() {
        val before = Backend.store.reviewVideos().size
        // An empty link gives the error result and stores no review video, so the count is
        // unchanged.
        assertEquals(SnackBarData(app.getString(R.string.invalid_insert_link), MessageType.ERROR), review(""))
        assertEquals(before, Backend.store.reviewVideos().size)
    }
}
