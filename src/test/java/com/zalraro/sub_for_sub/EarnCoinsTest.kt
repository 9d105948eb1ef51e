/*
 * Drives the Campaigns tab of MainActivity under Robolectric against the in-process Backend: the
 * Subscribe, Like and Comment pages showing campaigns that other users seeded, the browser task
 * that pays a reward, the report of a video that fails to load, the rewarded ad and the banner
 * offer. Each test seeds campaigns through Backend.store first, then signs a user in, opens the
 * tab and moves the pager to a page, because the page fetches when it opens. Every load is
 * asynchronous, so results are awaited with Backend.waitUntil. The companion's seeded list
 * outlives each test instance, and the @Before hook uses it to stop every earlier campaign, so
 * each test sees only its own.
 */
package com.zalraro.sub_for_sub

import android.os.Looper
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.earn.like.PelviVoFragment2
import app.pelvivo.comment.CommentFragment
import app.pelvivo.subscribe.SubscribeFragment
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import com.zalraro.sub_for_sub.ui.browser.BrowserActivity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoFragment
import com.zalraro.sub_for_sub.ui.main.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Campaigns tab's Subscribe, Like and Comment pages, the browser task, the rewarded ad, the banner. */
@RunWith(RobolectricTestRunner::class)
class EarnCoinsTest {

    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun noEarlierCampaigns() {
        // The backend lives as long as the JVM: campaigns seeded by earlier tests stop serving.
        seeded.forEach { (owner, id) -> change(owner, id, "stop") }
        // Cleared only after stopping, so no campaign is stopped a second time by a later test.
        seeded.clear()
    }

    /**
     * The nanoTime suffix makes every code distinct, so each call yields an owner of its own who
     * is never the signed-in user, and the pages treat the campaign as another user's.
     */
    private fun owner(name: String): Int = Backend.store.ensureUser("code-$name-${System.nanoTime()}")

    private fun seed(type: String, video: String): Int {
        val owner = owner(video)
        // The (owner, id) pair is recorded because stopping a campaign later needs its owner's
        // token.
        return Backend.store.seedCampaign(owner, type, 5, video).also { seeded += owner to it }
    }

    /** The owner's change of a campaign ("pause", "stop"), through the backend's API. */
    private fun change(owner: Int, campaign: Int, type: String) {
        // Posts a form-encoded body to the campaign change endpoint, authorised with a fresh token
        // issued for the owner, the same way the app would call it.
        val http = URL(Backend.server.baseUrl() + "campaign/v3/campaigns/change/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Authorization", "Bearer " + Backend.store.issueToken(owner))
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write("campaign=$campaign&type=$type".toByteArray()) }
        // Reading responseCode makes the request go out and waits for the reply before disconnect;
        // the code itself is not checked.
        http.responseCode
        http.disconnect()
    }

    /** MainActivity on its first bottom tab, Campaigns. */
    private fun openCampaignsTab(): PelviVoFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks posted to the main looper, so navigation has placed its start destination
        // before the host is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment is the destination currently shown; the cast fails if
        // the first tab is not PelviVoFragment.
        return host.childFragmentManager.primaryNavigationFragment as PelviVoFragment
    }

    private inline fun <reified T : Fragment> page(hub: PelviVoFragment, index: Int): T {
        // Index 0 is Subscribe, 1 is Like and 2 is Comment, as the tests below use them.
        hub.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager_subscribe_and_like).currentItem = index
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // equals the position by default, and creates it lazily, so the wait lasts until that
        // fragment exists and has a view.
        Backend.waitUntil { hub.childFragmentManager.findFragmentByTag("f$index")?.view != null }
        return hub.childFragmentManager.findFragmentByTag("f$index") as T
    }

    @Test
    fun subscribePageShowsAnotherUsersCampaignAndNextLoadsTheNext() {
        val first = seed("subscribe", "subsVideoA1")
        val second = seed("subscribe", "subsVideoB2")
        // coins sets the signed-in user's starting balance; ten here.
        Backend.signIn("subscriber@example.com", coins = 10)
        val page = page<SubscribeFragment>(openCampaignsTab(), 0)

        // The first seeded campaign is expected first, the second after one Next, and the first
        // again after a second Next, so the page wraps around once the list is used up.
        Backend.waitUntil { page.currentCampaign?.id == first }
        val card = page.binding.contentCampaign
        assertEquals(View.VISIBLE, card.rootLayout.visibility)
        assertEquals(page.currentCampaign!!.video.title, card.txtCampaignName.text.toString())
        assertEquals(app.getString(R.string.label_subscribe), card.actionButton.text.toString())

        card.nextButton.performClick()
        Backend.waitUntil { page.currentCampaign?.id == second }
        assertEquals(page.currentCampaign!!.video.title, card.txtCampaignName.text.toString())
        card.nextButton.performClick()
        Backend.waitUntil { page.currentCampaign?.id == first }
    }

    @Test
    fun likePageShowsALikeCampaign() {
        val campaign = seed("like", "likeVideoC3")
        Backend.signIn("liker@example.com")
        val page = page<PelviVoFragment2>(openCampaignsTab(), 1)

        Backend.waitUntil { page.campaignItem?.id == campaign }
        assertEquals("like", page.campaignItem!!.type)
        assertEquals(app.getString(R.string.label_like), page.binding.contentCampaign.actionButton.text.toString())
        assertEquals(View.VISIBLE, page.binding.contentCampaign.rootLayout.visibility)
    }

    @Test
    fun commentPageShowsACommentCampaign() {
        val campaign = seed("comment", "cmntVideoD4")
        Backend.signIn("commenter@example.com")
        val page = page<CommentFragment>(openCampaignsTab(), 2)

        Backend.waitUntil { page.campaignItem?.id == campaign }
        assertEquals("comment", page.campaignItem!!.type)
        assertEquals("Comment", page.binding!!.contentCampaign.actionButton.text.toString())
        assertEquals(View.VISIBLE, page.binding!!.contentCampaign.rootLayout.visibility)
    }

    @Test
    fun withoutCampaignsThePageShowsTheEmptyState() {
        // Nothing is seeded, and @Before has stopped every earlier campaign, so the fetch returns
        // none and the empty state must appear.
        Backend.signIn("idle@example.com")
        val page = page<SubscribeFragment>(openCampaignsTab(), 0)

        Backend.waitUntil { page.binding.contentEmpty.rootLayout.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.title_no_campaign), page.binding.contentEmpty.titleText.text.toString())
        assertEquals(View.GONE, page.binding.layoutCampaign.visibility)
    }

    @Test
    fun aRefusedCampaignFetchSignsOutToTheSignInScreen() {
        Backend.signIn("refused@example.com")
        val hub = openCampaignsTab()
        // The stored token is swapped for one the backend never issued, and the fetch is called
        // directly, so the refusal comes from this single request.
        Backend.component().sharedPrefProvider.get().setAuthToken("no-such-token")
        hub.pelviVoViewModel.fetchSubscribeCampaign()
        // A refused fetch must finish the activity and start AuthActivity, which Robolectric
        // records as the next started activity.
        Backend.waitUntil { hub.requireActivity().isFinishing }
        assertEquals(AuthActivity::class.java.name, shadowOf(hub.requireActivity()).nextStartedActivity.component!!.className)
    }

    /** The Subscribe page's action button on [campaign], and the browser it opens. */
    private fun openBrowserOn(campaign: Int): BrowserActivity {
        val page = page<SubscribeFragment>(openCampaignsTab(), 0)
        Backend.waitUntil { page.currentCampaign?.id == campaign }
        // The click only records an intent, because Robolectric does not launch started
        // activities, so the browser is built from that intent by hand.
        page.binding.contentCampaign.actionButton.performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
            .also { assertEquals(campaign, it.mCampaignData.id) }
    }

    @Test
    fun actionOpensTheBrowserWhoseSubmitPaysTheReward() {
        val campaign = seed("subscribe", "brwsVideoE5")
        val me = Backend.signIn("browser@example.com", coins = 10)
        val browser = openBrowserOn(campaign)
        // Read from the campaign the browser received, so the expected balance below follows
        // whatever reward the backend set.
        val reward = browser.mCampaignData.reward

        // The page's script, as the host: the video's length, then it plays through the view time.
        browser.browserAppInterface.onVideoLength(120)
        browser.browserAppInterface.onPlayerStateChanged("playing")
        // Moving the looper clock 31 s passes a 30 s view time, after which the browser asks the
        // page for the action state by loading the javascript URL checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("javascript:checkActionState('subscribe');", shadowOf(browser.binding.webView).getLastLoadedUrl())

        // The real clock did not move with the fake one: the campaign is taken as fetched 30 s ago.
        browser.mCampaignData.campaignRetrieveTime -= browser.mCampaignData.viewDuration * 1000L
        browser.browserAppInterface.onActionStatus("done")
        Backend.waitUntil { browser.isFinishing }
        // The balance goes from the starting ten to ten plus the campaign's reward, read back from
        // the store, not from the UI.
        assertEquals(10 + reward, Backend.store.coins(me))
        assertTrue(Backend.component().sharedPrefProvider.get().prefs.getBoolean("User_Subscribed", false))
    }

    @Test
    fun videoPageThatFailsToLoadIsReportedAndTheNextCampaignOpens() {
        val failing = seed("subscribe", "failVideoF6")
        val next = seed("subscribe", "nextVideoG7")
        val me = Backend.signIn("reporter@example.com")
        val browser = openBrowserOn(failing)

        // The failure reason is passed through as sent; the report stored below must carry the
        // same text, with this user and the failing campaign.
        browser.browserAppInterface.onVideoLoadFailed("net::ERR_FAILED")
        Backend.waitUntil { browser.mCampaignData.id == next }
        assertTrue(Backend.store.reports().any { it.userId() == me && it.campaign() == failing && it.reason() == "net::ERR_FAILED" })
        // The next campaign is loaded from a watch URL built from its video id.
        assertEquals("https://m.youtube.com/watch?v=nextVideoG7", shadowOf(browser.binding.webView).getLastLoadedUrl())
    }

    @Test
    fun rewardedAdRaisesTheCoinsThroughClaimBonus() {
        val me = Backend.signIn("watcher@example.com", coins = 10)
        val page = page<SubscribeFragment>(openCampaignsTab(), 0)

        // The ad button's reward reaches the coins through the backend's claim bonus: ten plus 25
        // gives the 35 awaited in the toolbar and in the store.
        page.binding.contentCampaign.admobButton.performClick()
        val main = page.requireActivity() as MainActivity
        Backend.waitUntil { main.binding.coinsText.text.toString() == "35" }
        assertEquals(35, Backend.store.coins(me))
        val snack = main.window.decorView.findViewById<TextView>(R.id.txt_snack_bar)
        assertEquals("You earned 25 coins", snack.text.toString())
    }

    @Test
    fun bannerShowsTheBackendsOfferWithItsCountdownAndATapStartsAnUnpaidPurchase() {
        val me = Backend.signIn("offers@example.com")
        val page = page<SubscribeFragment>(openCampaignsTab(), 0)
        val main = page.requireActivity() as MainActivity

        // The backend's first banner offer, 5,000 coins, runs for an hour.
        Backend.waitUntil { page.childFragmentManager.findFragmentById(R.id.frame_banner)?.view != null }
        assertEquals(View.VISIBLE, page.binding.frameBanner.visibility)
        val banner = page.childFragmentManager.findFragmentById(R.id.frame_banner)!!.requireView()
        val content = banner.findViewById<View>(R.id.content_banner)
        assertEquals(View.VISIBLE, content.visibility)
        // The minute and second switchers each hold the texts they switch between.
        fun shows(switcher: Int, text: String) = banner.findViewById<TextSwitcher>(switcher)
            .let { sw -> (0 until sw.childCount).any { (sw.getChildAt(it) as TextView).text.toString() == text } }
        assertTrue(shows(R.id.minute_switcher, "60") && shows(R.id.second_switcher, "00"))
        // Moving the looper clock 2.5 s takes the display from 60:00 to 59:58, so the countdown
        // follows the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(shows(R.id.minute_switcher, "59") && shows(R.id.second_switcher, "58"))

        // The tap first posts the offer's product to productPurchaseResultLive synchronously, then
        // the selected product arrives later through selectedSkuLive.
        content.performClick()
        val offer = "com.zalraro.sub_for_sub.coins_5000"
        assertEquals(offer, main.viewModel.productPurchaseResultLive.value!!.content.first.productId)
        Backend.waitUntil { main.viewModel.selectedSkuLive.value?.content?.product?.productId == offer }
        shadowOf(Looper.getMainLooper()).idle()
        // The purchase flow starts but is never completed, so the store holds no purchase for this
        // user.
        assertTrue(Backend.store.purchases().none { it.userId() == me })
    }

    companion object {
        /** Campaigns seeded by this class (owner, id), stopped before the next test. */
        val seeded = mutableListOf<Pair<Int, Int>>()
    }
}
