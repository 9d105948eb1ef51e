/*
 * Exercises the Orders tab and the campaign details screen through their real views against the
 * backend replacement. Each test signs users in through Backend, seeds campaigns in the store or
 * creates them through the app's repository, and only then opens MainActivity on the Orders tab.
 * Actions go through a row's options popup and, where asked, the confirmation dialog tagged "Alert
 * Dialog"; results are checked both in the adapter's items and in the store. `subscribeAs`
 * switches the signed-in user to a helper and back, so the owner is always signed in last before
 * the tab opens.
 */
package com.zalraro.sub_for_sub

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import app.dialog.ErrorDialogFragment
import app.dialog.ScreenshotDialog
import app.ui.flow.ApiResult
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment
import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity
import com.zalraro.sub_for_sub.ui.main.MainActivity
import com.zalraro.sub_for_sub.view.CampaignDetailsView
import com.zalraro.sub_for_sub.view.CampaignView
import login.dialog.LoginDialog
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import purchase.PurchaseType

/** The Orders tab (CampaignFragment) and CampaignDetailsActivity against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CampaignsTest {
    /**
     * Getters, so each use asks Backend again: `repo` acts for whichever user is signed in at that
     * moment.
     */
    private val store get() = Backend.store
    private val repo get() = Backend.component().campaignRepositoryProvider.get()

    /** MainActivity with its Orders tab chosen; the tab once it has loaded. */
    private fun openOrdersTab(): CampaignFragment {
        // Starts the backend before MainActivity loads anything.
        Backend.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigates as a tap on the bottom bar would; the pending transaction is executed so the
        // primary navigation fragment is the new tab.
        main.binding.bottomNavigation.findViewById<View>(R.id.campaign_fragment).performClick()
        val tabs = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
        tabs.executePendingTransactions()
        val fragment = tabs.primaryNavigationFragment as CampaignFragment
        // The list counts as loaded once `isLoading` reads false.
        Backend.waitUntil { fragment.campaignViewModel.isLoading.value == false }
        return fragment
    }

    /**
     * Null when no loaded item has this id.
     */
    private fun CampaignFragment.state(id: Int) = campaignAdapter.items.firstOrNull { it.id == id }?.state

    private fun CampaignFragment.row(id: Int): CampaignView {
        var row: CampaignView? = null
        Backend.waitUntil {
            // RecyclerView gets no layout pass on its own here, so each round measures and lays it
            // out at 1080 by 1920 px to create view holders.
            binding.recyclerView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
            // Until the item has loaded the index is -1 and no holder is found, so the wait goes
            // on.
            val position = campaignAdapter.items.indexOfFirst { it.id == id }
            row = binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView as CampaignView?
            row != null
        }
        // Never null here: `waitUntil` returns only after a round set `row`.
        return row!!
    }

    /** Opens the row's options and picks [item], which must be offered. */
    private fun CampaignFragment.choose(id: Int, item: Int) {
        row(id).binding.optionsButton.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup hides items that do not apply to the campaign's state, so an invisible item
        // fails the test here.
        assertTrue(popup.menu.findItem(item).isVisible)
        // Calls the popup's click listener directly, the way a tap on that item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    private fun CampaignFragment.confirm() {
        // The dialog arrives through a fragment transaction, so its tag is polled before the
        // lookup.
        Backend.waitUntil { parentFragmentManager.findFragmentByTag("Alert Dialog") != null }
        val dialog = parentFragmentManager.findFragmentByTag("Alert Dialog") as ErrorDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Content of the latest toast event, or null if none was posted.
     */
    private fun CampaignFragment.toast() = mainViewModel.toastMessageLive.value?.content

    /**
     * One text part per pair, in the order given.
     */
    private fun form(vararg fields: Pair<String, String>) = MultipartBody.Builder().setType(MultipartBody.FORM)
        .apply { fields.forEach { (k, v) -> addFormDataPart(k, v) } }.build()

    /** A subscribe campaign of [quantity], paid in coins through the app's repository. */
    private fun createCampaign(quantity: Int): Int = runBlocking {
        // A subscribe order for `quantity` subscribers with a 30 s view duration; the cast throws
        // ClassCastException unless the backend accepted it.
        val created = repo.sendCampaignPurchaseInfo(form("type" to "subscribe", "subscribes" to "$quantity",
            "view_duration" to "30", "video.uid" to "dQw4w9WgXcQ")) as ApiResult.Success
        created.data.id
    }

    /**
     * [email] subscribes for campaign [id] as the subscribe task does (passing over older ones), with
     * [screenshot] as the action's file if given, then [owner] signs back in.
     */
    private fun subscribeAs(email: String, id: Int, owner: String, screenshot: String? = null) = runBlocking {
        Backend.signIn(email)
        // Each fetch hands out one subscribe task; any other campaign is reported with category
        // "skip" so the next fetch offers a different one.
        while (true) {
            val item = (repo.fetchCampaign("subscribe") as ApiResult.Success).data
            if (item.id == id) {
                // Backdates the task's retrieval by 31 000 ms so the action is sent as if the
                // viewer had already waited that long.
                item.campaignRetrieveTime = System.currentTimeMillis() - 31_000
                // A part named "screenshot" with the given file name; null leaves the action
                // without a screenshot.
                val file = screenshot?.let { MultipartBody.Part.createFormData("screenshot", it, "png".toRequestBody()) }
                repo.submitScreenshotAction(repo.buildCampaignParts(item).copy(screenshot = file))
                break
            }
            repo.postCampaignReport(form("campaign" to "${item.id}", "category" to "skip", "reason" to "test"))
        }
        // The owner signs back in, otherwise the tab would list the helper's campaigns.
        Backend.signIn(owner)
    }

    @Test
    fun ordersTabListsTheUsersOwnCampaigns() {
        // Another user's campaign exists too, so the tab must show only the signed-in user's own.
        val other = Backend.signIn("other-list@example.com")
        store.seedCampaign(other, "like", 5, "9bZkp7q19f0")
        val me = Backend.signIn("list@example.com")
        val subscribe = store.seedCampaign(me, "subscribe", 10, "dQw4w9WgXcQ")
        val like = store.seedCampaign(me, "like", 5, "9bZkp7q19f0")

        val orders = openOrdersTab()

        // The later-seeded like campaign comes first.
        assertEquals(listOf(like, subscribe), orders.campaignAdapter.items.map { it.id })
        assertEquals(View.GONE, orders.binding.emptyState.rootLayout.visibility)
        // No one has acted yet, so the like order shows 0 done of 5.
        assertEquals("0/5", orders.row(like).binding.textProgress.text.toString())
        assertEquals("subscribe", orders.row(subscribe).binding.textCampaignType.text.toString())

        // pull-to-refresh works again after the tab is paused and resumed
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED))
            // STARTED pauses the fragment and RESUMED resumes it; commitNow applies each state at
            // once.
            orders.parentFragmentManager.beginTransaction().setMaxLifecycle(orders, state).commitNow()
        assertTrue(orders.binding.swipeRefresh.isEnabled)
    }

    @Test
    fun pauseResumeAndRefundChangeTheStatusAtTheBackend() {
        val me = Backend.signIn("status@example.com", coins = 10_000)
        // `left` is the balance after the campaign's cost was taken from 10 000.
        val id = createCampaign(5)
        val left = store.coins(me)
        val orders = openOrdersTab()

        // Each step waits for the adapter's state before the next choice, since the popup offers
        // only items valid for the current state.
        orders.choose(id, R.id.item_paused)
        Backend.waitUntil { orders.state(id) == "paused" }
        assertEquals("paused", store.campaignState(id))
        assertEquals("Campaign paused", orders.toast())

        orders.choose(id, R.id.item_resumed)
        Backend.waitUntil { orders.state(id) == "active" }
        orders.choose(id, R.id.item_paused)
        Backend.waitUntil { orders.state(id) == "paused" }

        // Refunding the paused campaign sets it inactive and returns its cost.
        orders.choose(id, R.id.item_refund)
        Backend.waitUntil { orders.state(id) == "inactive" }
        // With no subscriptions done, the whole cost comes back: the balance is 10 000 again.
        assertEquals(10_000, store.coins(me))
        assertTrue(store.coins(me) > left)
        assertEquals("Campaign refunded", orders.toast())
    }

    @Test
    fun recreateChecksTheCostAgainstTheCoinsAndCreatesTheCampaign() {
        val me = Backend.signIn("recreate@example.com")
        // Quantity 1, so a single helper subscription completes it.
        val done = store.seedCampaign(me, "subscribe", 1, "dQw4w9WgXcQ")
        subscribeAs("recreate-helper@example.com", done, "recreate@example.com")
        assertEquals("completed", store.campaignState(done))
        val orders = openOrdersTab()
        // The first component of the view model's result is the cost of running this campaign
        // again.
        val (cost, _) = orders.campaignViewModel.calculateCampaignCosts(orders.campaignAdapter.items.single())

        // One coin short; the fragment checks against the user it holds, so the user is refetched
        // and awaited before choosing.
        store.setCoins(me, cost.toInt() - 1)
        orders.mainViewModel.fetchUserInfo()
        Backend.waitUntil { orders.user?.billingProfile?.coins == cost.toInt() - 1 }
        orders.choose(done, R.id.item_recreate)
        assertEquals("Insufficient coins", orders.mainViewModel.errorMessageLive.value?.content)
        // Refused before any confirmation dialog opens.
        assertNull(orders.parentFragmentManager.findFragmentByTag("Alert Dialog"))

        // Exactly the cost: the recreate goes through and leaves 0 coins.
        store.setCoins(me, cost.toInt())
        orders.mainViewModel.fetchUserInfo()
        Backend.waitUntil { orders.user?.billingProfile?.coins == cost.toInt() }
        orders.choose(done, R.id.item_recreate)
        orders.confirm()
        // The new campaign is added ahead of the completed one.
        Backend.waitUntil { orders.campaignAdapter.items.size == 2 }
        assertEquals("active", orders.campaignAdapter.items.first().state)
        assertEquals(0, store.coins(me))
        assertEquals("Campaign created", orders.toast())
    }

    @Test
    fun removeDeletesARefundedCampaignButTheBackendKeepsAnActiveOne() {
        val me = Backend.signIn("remove@example.com")
        val active = store.seedCampaign(me, "subscribe", 3, "dQw4w9WgXcQ")
        val refunded = store.seedCampaign(me, "like", 3, "9bZkp7q19f0")
        // Refunded through the repository before the tab opens, so the row loads with the refunded
        // state.
        runBlocking { repo.updateCampaign(form("campaign" to "$refunded", "type" to "refund")) }
        val orders = openOrdersTab()

        orders.choose(active, R.id.item_remove)
        orders.confirm()
        // The backend answers the delete of an active campaign with a message but keeps it, as the
        // next line checks.
        Backend.waitUntil { orders.toast() != null }
        assertEquals("active", store.campaignState(active))

        orders.choose(refunded, R.id.item_remove)
        orders.confirm()
        Backend.waitUntil { orders.campaignAdapter.items.map { it.id } == listOf(active) }
        // The store throws for an unknown id, which shows the refunded campaign is gone.
        assertTrue(runCatching { store.campaignState(refunded) }.isFailure)
    }

    @Test
    fun reportSendsTheOwnersUnflagReport() {
        val me = Backend.signIn("report@example.com")
        val id = store.seedCampaign(me, "comment", 4, "dQw4w9WgXcQ")
        // Three spam reports from different users make the campaign flagged.
        for (n in 1..3) {
            Backend.signIn("reporter$n@example.com")
            runBlocking { repo.postCampaignReport(form("campaign" to "$id", "category" to "spam", "reason" to "test")) }
        }
        assertEquals("flagged", store.campaignState(id))
        Backend.signIn("report@example.com")
        val orders = openOrdersTab()

        orders.choose(id, R.id.item_report)
        orders.confirm()
        // Waits for the owner's own report on this campaign; the owner's report carries "un_flag"
        // and the campaign returns to active.
        Backend.waitUntil { store.reports().any { it.userId() == me && it.campaign() == id } }
        assertEquals("un_flag", store.reports().single { it.userId() == me }.category())
        assertEquals("active", store.campaignState(id))
    }

    @Test
    fun detailsOpensCampaignDetailsWithTheCampaignsActions() {
        val me = Backend.signIn("details@example.com")
        val id = store.seedCampaign(me, "subscribe", 2, "dQw4w9WgXcQ")
        subscribeAs("details-helper@example.com", id, "details@example.com", screenshot = "shot.png")
        val orders = openOrdersTab()

        // Robolectric records the started intent instead of launching it, so the details activity
        // is built from that intent.
        orders.row(id).binding.itemBody.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CampaignDetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(CampaignDetailsActivity::class.java, intent).setup().get()
        Backend.waitUntil { details.binding.recyclerView.adapter!!.itemCount == 1 }
        details.binding.recyclerView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        val row = details.binding.recyclerView.getChildAt(0) as CampaignDetailsView
        // The helper's display name is its email's part before '@', the default in googleAccount.
        assertEquals("details-helper", row.findViewById<TextView>(R.id.text_user_name).text.toString())
        assertEquals("Status: approved", row.findViewById<TextView>(R.id.text_campaign_state).text.toString())

        row.findViewById<View>(R.id.btn_screenshot).performClick()
        Backend.waitUntil { details.supportFragmentManager.findFragmentByTag("Screenshot") != null }
        // The screenshot dialog receives the file name the helper uploaded.
        assertEquals("shot.png", (details.supportFragmentManager.findFragmentByTag("Screenshot") as ScreenshotDialog).imageUrl)
    }

    @Test
    fun anEmptyListAfterAFailedLoadShowsTheNoCampaignTexts() {
        Backend.signIn("empty-after-error@example.com")
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so the network can be restored after the failed load.
        val online = cm.activeNetworkInfo
        // No active network makes the first load end in an error state.
        shadowOf(cm).setActiveNetworkInfo(null)
        val orders = openOrdersTab()
        val empty = orders.binding.emptyState
        Backend.waitUntil { orders.campaignViewModel.errorState.value != null }
        assertEquals(app.getString(R.string.title_network_error), empty.titleText.text.toString())

        shadowOf(cm).setActiveNetworkInfo(online)
        // Back online, refresh reloads; this user owns no campaigns, so the list comes back empty.
        empty.btnRefresh.performClick()
        Backend.waitUntil { orders.campaignViewModel.campaigns.value?.isEmpty() == true }
        assertEquals(View.VISIBLE, empty.rootLayout.visibility)
        assertEquals(app.getString(R.string.title_no_campaign), empty.titleText.text.toString())
        assertEquals(app.getString(R.string.msg_no_campaign_data), empty.descriptionText.text.toString())
    }

    @Test
    fun signedOutTheTabShowsTheSignInPrompt() {
        // No one signs in during this test, so the tab has no token.
        val orders = openOrdersTab()
        val empty = orders.binding.emptyState

        assertEquals(View.VISIBLE, empty.rootLayout.visibility)
        assertEquals(View.GONE, orders.binding.recyclerView.visibility)
        assertEquals("Sign In To Continue", empty.titleText.text.toString())
        assertEquals(View.VISIBLE, empty.btnSignIn.visibility)
        empty.btnSignIn.performClick()
        Backend.waitUntil { orders.requireActivity().supportFragmentManager.findFragmentByTag("Dialog Login") is LoginDialog }
        // The prompt's pending login is not tied to a purchase.
        assertEquals(PurchaseType.NONE, (orders.requireActivity() as MainActivity).pendingLoginData!!.type)
    }
}
