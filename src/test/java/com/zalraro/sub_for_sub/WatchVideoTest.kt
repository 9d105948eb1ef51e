/*
 * Drives the watch-video task, ViewFragment, on top of MainActivity. The YouTube player's page
 * events are sent through its JavaScript bridge, and Robolectric's main looper is advanced to run
 * the countdown. seed stores another user's view campaign and signs in a viewer. open attaches the
 * fragment and waits until a campaign shows. player brings the network up, finds the player's
 * WebView and sends the ready calls. The payout check reads the real clock, so before expecting a
 * reward the tests move the campaign's campaignRetrieveTime back by its view time. Coins,
 * remaining counts and reports are read from Backend.store.
 */
package com.zalraro.sub_for_sub

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.TextView
import app.resource.Resource
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.service.ScreenOverlayService
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment
import com.zalraro.sub_for_sub.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The watch-video task: YouTube player countdown, view action, player error report, overlay. */
@RunWith(RobolectricTestRunner::class)
class WatchVideoTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** A "view" campaign of another user to watch, and a viewer with 100 coins signed in; the viewer's id. */
    private fun seed(): Int {
        // nanoTime in the addresses gives every call fresh users, so tests share no coins and no
        // watched campaigns.
        Backend.store.seedCampaign(Backend.signIn("owner${System.nanoTime()}@example.com"), "view", 5, "dQw4w9WgXcQ")
        return Backend.signIn("viewer${System.nanoTime()}@example.com", 100)
    }

    /** The watch task over the main screen, whose activity view model it shares (no navigate call of the app opens it). */
    private fun open(): ViewFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = ViewFragment()
        // commitNow adds the fragment to the content frame at once, so its view exists before the
        // wait starts polling.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A visible campaign layout marks that a campaign has been loaded; campaign() below would
        // throw before that.
        Backend.waitUntil { fragment.view?.findViewById<View>(R.id.layout_campaign)?.visibility == View.VISIBLE }
        return fragment
    }

    /**
     * Throws ClassCastException unless the flow's latest value is a Success.
     */
    private fun campaign(f: ViewFragment) = (f.viewModel.campaignResultFlow.value as Resource.Success<CampaignItem>).data

    /**
     * The IFrame page's bridge, once the network is up (the player view waits for it): the test
     * sends what the player's JavaScript would.
     */
    private fun player(f: ViewFragment): YouTubePlayerBridge {
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Calling onAvailable on every registered network callback makes the network look
        // connected, which the player view waits for before it loads its page.
        shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
        idle()
        // Depth-first search of the view tree for the first WebView; null if there is none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(f.requireView().findViewById(R.id.youtube_player_view))!!
        // The bridge is the object the player registered under the name "YouTubePlayerBridge";
        // calling its send methods replaces what the page's JavaScript would call.
        return (shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).also {
            it.sendYouTubeIFrameAPIReady()
            // Same order as the page: API ready, then player ready; idle() runs whatever they
            // queued on the main looper.
            it.sendReady()
            idle()
        }
    }

    /**
     * Unlike the idle helper in RewardsTest, this one counts in seconds.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun click(f: ViewFragment, id: Int) {
        f.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun text(f: ViewFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun doubledRewardIsPaidOnceTheVideoPlayedForItsViewTime() {
        val viewer = seed()
        val f = open()
        val item = campaign(f)
        val left = Backend.store.campaignRemaining(item.id)
        // the rewarded ad behind "Double coins" doubles the campaign's reward
        click(f, R.id.btn_double_coin)
        // The label shows the doubled reward straight after the click; for example, a reward of 10
        // shows "20".
        assertEquals((2 * item.reward).toString(), text(f, R.id.text_coins))
        val player = player(f)
        // As the page does: the state, the video's length, then the current time each second.
        player.sendStateChange("PLAYING")
        player.sendVideoDuration("240")
        (1..6).forEach { player.sendVideoCurrentTime("$it"); idle(1) }
        assertEquals("${item.viewDuration - 6}", text(f, R.id.text_duration))
        player.sendStateChange("PAUSED")
        // Once paused, even viewDuration + 10 seconds later nothing is paid and the campaign's
        // count stays the same.
        idle(item.viewDuration + 10L)
        assertEquals(100, Backend.store.coins(viewer))
        assertEquals(left, Backend.store.campaignRemaining(item.id))

        // Robolectric's clock doesn't move the real one that Encrypt and campaignRetrieveTime use:
        // the campaign is dated back by its view time, as if that time had passed.
        item.campaignRetrieveTime -= item.viewDuration * 1000L
        player.sendStateChange("PLAYING")
        player.sendVideoDuration("240")
        (7..item.viewDuration + 4).forEach { player.sendVideoCurrentTime("$it"); idle(1) }
        Backend.waitUntil { Backend.store.coins(viewer) == 100 + 2 * item.reward }
        // One paid view takes one from the campaign's remaining count.
        assertEquals(left - 1, Backend.store.campaignRemaining(item.id))
        Backend.waitUntil { (f.requireActivity() as MainActivity).binding.coinsText.text.toString() == "${100 + 2 * item.reward}" }
        assertEquals("Congratulation! You have received ${2 * item.reward} coins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adButtonClaimsTheAdBonusWhenNoDoubleIsOffered() {
        Backend.store.setConfig("ACTION_MULTIPLIER_VISIBILITY", "false")
        // The config is "false" only while seed runs; finally puts "true" back even if seed fails,
        // so later tests see it on.
        val viewer = try { seed() } finally { Backend.store.setConfig("ACTION_MULTIPLIER_VISIBILITY", "true") }
        val f = open()
        // With no double offered, the ad button offers the ad bonus of 25, which takes the viewer
        // from 100 to 125.
        assertEquals("+25 coins", text(f, R.id.btn_admob))
        click(f, R.id.btn_admob)
        Backend.waitUntil { (f.requireActivity() as MainActivity).binding.coinsText.text.toString() == "125" }
        assertEquals(125, Backend.store.coins(viewer))
        assertEquals("Bonus claimed!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playerErrorReportsTheCampaignAndMovesToTheNext() {
        val viewer = seed()
        val f = open()
        val id = campaign(f).id
        // The assertions below tie player error "100" to the report reason VIDEO_NOT_FOUND, which
        // is also recorded as an exception in Crashlytics.
        player(f).sendError("100")
        Backend.waitUntil { Backend.store.reports().any { it.campaign() == id && it.userId() == viewer } }
        assertEquals("VIDEO_NOT_FOUND", Backend.store.reports().last().reason())
        assertTrue(Backend.component().crashlyticsProvider.get().recordedExceptions.last().message!!.contains("VIDEO_NOT_FOUND"))
        // the next campaign is fetched, and the reported one is never served again to this viewer
        Backend.waitUntil { f.viewModel.campaignResultFlow.value.let { it is Resource.Error || it is Resource.Success && it.data.id != id } }
    }

    @Test
    fun aRebuiltViewAnnouncesTheRewardOnce() {
        seed()
        val f = open()
        // Detach and then attach rebuild the fragment's view while the fragment and its view model
        // stay; anything still observing through the old view would announce the reward again.
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
        val item = campaign(f)
        item.campaignRetrieveTime -= item.viewDuration * 1000L
        // Submits the campaign directly, with no player involved.
        f.viewModel.submitCampaignAction(item, false)
        Backend.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Congratulation") == true }
        // Exactly one toast: a second one would mean the old view also reacted.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun overlayServiceCountsDownAndTogglesAutoplay() {
        val viewer = seed()
        // A package installed under the YouTube app's id lets the click open that app, which the
        // next-activity check expects.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.youtube"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.youtube" }
        })
        // Overlay permission is granted so that the overlay service can show its view.
        ShadowSettings.setCanDrawOverlays(true)
        // This property makes Robolectric bind the real ScreenOverlayService, so f.overlayService
        // gets set; finally clears it for the tests that follow.
        System.setProperty("robolectric.bindRealServices", "true")
        try {
            val f = open()
            val item = campaign(f)
            val left = Backend.store.campaignRemaining(item.id)
            f.requireView().findViewById<View>(R.id.click_view).performClick()
            idle()
            assertEquals("com.google.android.youtube", shadowOf(f.requireActivity()).nextStartedActivity.`package`)
            val service: ScreenOverlayService = f.overlayService!!
            val overlay = service.binding!!
            assertEquals(item.reward.toString(), overlay.txtReward.text.toString())
            idle(3)
            // After 3 s the countdown reads viewDuration - 4 to viewDuration - 1, allowing for
            // when it started.
            assertTrue(overlay.txtSeconds.text.toString().toInt() in item.viewDuration - 4 until item.viewDuration)

            assertFalse(service.sharedPref.isAutoPlayEnabled)
            overlay.imgAutoplay.performClick()
            assertTrue(service.sharedPref.isAutoPlayEnabled)
            // The toggle also swaps the icon; createdFromResId shows which drawable it now shows.
            assertEquals(R.drawable.ic_toggle_on, shadowOf(overlay.imgAutoplay.drawable).createdFromResId)

            item.campaignRetrieveTime -= item.viewDuration * 1000L
            idle(item.viewDuration.toLong())
            // This path pays the plain reward, with no doubling, and the campaign's count drops by
            // one.
            Backend.waitUntil { Backend.store.coins(viewer) == 100 + item.reward }
            assertEquals(left - 1, Backend.store.campaignRemaining(item.id))
        } finally {
            System.clearProperty("robolectric.bindRealServices")
        }
    }
}
