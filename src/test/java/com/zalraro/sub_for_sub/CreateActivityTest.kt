/*
 * Tests the create screen's cost, payment and sign-in path, its picker limit, and YouTube link and
 * channel video handling, against the backend replacement. `validate` runs the link use case with
 * the component's context and channel service and takes its first state. `openCreate` passes that
 * state's video as Gson JSON in the intent extra the screen reads, then waits for the view model's
 * user. `pick` opens a picker dialog by tag, replays a user's scroll on its NumberPicker through
 * reflection and confirms the value. A created campaign finishes the activity and starts
 * MainActivity with a "StartFragment" extra naming the screen to show.
 */
package com.zalraro.sub_for_sub

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import app.choosevideo.ChooseVideoDialog
import app.dialog.PickerDialogFragment
import app.domain.usecase.ValidateVideoLinkUseCase
import app.ui.flow.ApiResult
import app.ui.flow.ErrorMessageMapper
import app.ui.flow.ViewState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.domain.model.VideoData
import com.zalraro.sub_for_sub.ui.create.CreateActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Create a campaign and validate a YouTube link, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CreateActivityTest {

    private val link = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"

    /**
     * Returns only the first state the use case's flow emits.
     */
    private fun validate(link: String): ViewState<VideoResponse> = runBlocking {
        val c = Backend.component()
        ValidateVideoLinkUseCase(c.contextProvider.get(), c.channelServiceProvider.get(), ErrorMessageMapper())(link).first()
    }

    /** The create screen as the link screen opens it (NavigationHelper.openCreate with the video JSON). */
    private fun openCreate(video: String = Gson().toJson(validate(link).value!!)): CreateActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateActivity::class.java)
            .putExtra("CREATE_ACTIVITY_DATA", video)
        val activity = Robolectric.buildActivity(CreateActivity::class.java, intent).setup().get()
        // The screen is usable only once its view model holds the user.
        Backend.waitUntil { activity.viewModel.user.isInitialized }
        return activity
    }

    private fun picker(activity: CreateActivity, tag: String): PickerDialogFragment {
        // Idles first so the picker dialog's transaction has committed before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(tag) as PickerDialogFragment
    }

    /** Plays a user's scroll of the picker to [index]: scrolling starts, the value moves, scrolling rests. */
    private fun NumberPicker.scrollTo(index: Int) {
        // Both NumberPicker methods are private, so they are reached by reflection and opened with
        // `isAccessible`.
        val state = NumberPicker::class.java.getDeclaredMethod("onScrollStateChange", Int::class.java)
        val value = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        state.isAccessible = true
        value.isAccessible = true
        // Touch-scroll, then the new value with notification on, then idle, the order a real
        // scroll passes through.
        state.invoke(this, NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        value.invoke(this, index, true)
        state.invoke(this, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
        // 100 ms of looper time lets the picker's posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Picks [value] in the picker of [tag] and confirms it. */
    private fun pick(activity: CreateActivity, button: View, tag: String, value: String) {
        button.performClick()
        val binding = picker(activity, tag).binding!!
        // Scrolls to the position of the wanted label among the displayed values.
        binding.secondaryButton.scrollTo(binding.secondaryButton.displayedValues.indexOf(value))
        binding.primaryButton.performClick()
        // The picked value is shown as the button's text once confirmed.
        Backend.waitUntil { (button as? android.widget.TextView)?.text == value }
    }

    private fun startedMainWith(activity: CreateActivity, screen: String) {
        // `nextStartedActivity` consumes the recorded intent, so each call sees the next start.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.zalraro.sub_for_sub.ui.main.MainActivity", started.component?.className)
        assertEquals(screen, started.getStringExtra("StartFragment"))
    }

    @Test
    fun subscribeAndViewCampaignsAreCreatedWithThePickedAmountsAndPaidInCoins() {
        val userId = Backend.signIn("creator@example.com", coins = 50_000)

        val subscribe = openCreate()
        subscribe.binding.subsRadioBtn.performClick()
        Backend.waitUntil { subscribe.campaignTag == "subscribe" }
        pick(subscribe, subscribe.binding.btnSubsPicker, "subscribe", "20")
        pick(subscribe, subscribe.binding.textTime, "duration", "60")
        // (60 s of view at 1.0 + 240 per subscriber) for 20 subscribers
        assertEquals("6000", subscribe.binding.textNetTotal.text.toString())
        subscribe.binding.btnCreate.performClick()
        Backend.waitUntil { subscribe.isFinishing }
        // 50 000 − 6000 = 44 000.
        assertEquals(44_000, Backend.store.coins(userId))
        startedMainWith(subscribe, "CAMPAIGN")

        val view = openCreate()
        pick(view, view.binding.btnViewPicker, "view", "200")
        // 200 views cost 6000 too, leaving 44 000 − 6000 = 38 000.
        assertEquals("6000", view.binding.textNetTotal.text.toString())
        view.binding.btnCreate.performClick()
        Backend.waitUntil { view.isFinishing }
        assertEquals(38_000, Backend.store.coins(userId))

        val campaigns = runBlocking { Backend.component().campaignRepositoryProvider.get().getCampaignList() }
        // Keyed by type, one subscribe and one view campaign; a repeated type would keep only the
        // last.
        val created = (campaigns as ApiResult.Success).data.associateBy { it.type }
        assertEquals(20, created.getValue("subscribe").subscribes)
        assertEquals(60, created.getValue("subscribe").viewDuration)
        assertEquals(200, created.getValue("view").views)
        assertEquals("dQw4w9WgXcQ", created.getValue("view").video.uid)
    }

    @Test
    fun tooFewCoinsOpenTheCoinStoreInstead() {
        val userId = Backend.signIn("poor@example.com", coins = 100)
        val activity = openCreate()
        activity.binding.btnCreate.performClick()
        // The create is refused: a toast, the coin store opened, and the balance untouched.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Insufficient coins", ShadowToast.getTextOfLatestToast())
        startedMainWith(activity, "BUY_COIN")
        assertEquals(100, Backend.store.coins(userId))
    }

    @Test
    fun withoutSignInCreateSignsInFirstAndThenCreatesTheCampaign() {
        val userId = Backend.signIn("later@example.com", coins = 1_000)
        val video = Gson().toJson(validate(link).value!!)
        // The token is cleared after validating, so the screen opens signed out and shows the
        // sign-in icon.
        Backend.component().sharedPrefProvider.get().authToken = null
        val activity = openCreate(video)
        assertEquals(View.VISIBLE, activity.binding.imgSignIn.visibility)

        activity.binding.btnCreate.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Create starts Google sign-in for a result instead of creating.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.action)
        // Delivers RESULT_OK with the sign-in intent itself as the data; the account from signIn
        // is still on the device, so creation follows.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)
        Backend.waitUntil { activity.isFinishing }
        // 10 views of 30 s, the first picker items
        assertEquals(700, Backend.store.coins(userId))
    }

    @Test
    fun aPickerValueFromTheLimitOnIsRefusedWithoutVip() {
        // Set before signIn, which fetches the app config; the finally block restores 1000 because
        // the store is shared by every test in the JVM.
        Backend.store.setConfig("CAMPAIGN_MAXIMUM_PICKER_AMOUNT", "100")
        try {
            Backend.signIn("limited@example.com", coins = 50_000)
            val activity = openCreate()
            activity.binding.btnViewPicker.performClick()
            val binding = picker(activity, "view").binding!!
            val values = binding.secondaryButton.displayedValues

            // 200 is above the limit of 100: the notice shows and the confirm button is not
            // clickable.
            binding.secondaryButton.scrollTo(values.indexOf("200"))
            assertEquals(View.VISIBLE, binding.descriptionText.visibility)
            assertFalse(binding.primaryButton.isClickable)

            // 50 is below the limit, so the notice hides and confirming works again.
            binding.secondaryButton.scrollTo(values.indexOf("50"))
            assertEquals(View.GONE, binding.descriptionText.visibility)
            assertTrue(binding.primaryButton.isClickable)
        } finally {
            Backend.store.setConfig("CAMPAIGN_MAXIMUM_PICKER_AMOUNT", "1000")
        }
    }

    @Test
    fun aYouTubeLinkValidatesToItsVideoAndChannelAndOtherLinksGiveTheError() {
        Backend.signIn("linker@example.com")
        val video = validate(link).value!!
        assertEquals("dQw4w9WgXcQ", video.videoId)
        assertTrue(video.channelId.startsWith("UC"))
        assertTrue(video.channelTitle.isNotEmpty())

        // A non-YouTube link ends in ErrorState with this message.
        val invalid = validate("https://example.com/not-a-video") as ViewState.ErrorState
        assertEquals("Please insert a valid YouTube video link.", invalid.message)
    }

    @Test
    fun theVideoChooserListsTheVideosTheChannelPageReportsAndGivesThePickedOne() {
        // No sign-in: the activity only hosts the dialog.
        val host = Robolectric.buildActivity(CreateActivity::class.java).setup().get()
        val page = "https://www.youtube.com/channel/UCchannel/videos"
        var picked: VideoData? = null
        val dialog = ChooseVideoDialog(page)
        dialog.listener = object : ChooseVideoDialog.VideoPickListener {
            override fun onVideoSelected(videoData: VideoData) {
                picked = videoData
            }
        }
        dialog.show(host.supportFragmentManager, "choose video")
        shadowOf(Looper.getMainLooper()).idle()
        val binding = dialog.binding!!
        // The dialog's web view loads the channel page it was given.
        assertEquals(page, shadowOf(binding.webView).lastLoadedUrl)

        // The channel page's script reports its videos through the "Android" bridge.
        dialog.browserAppInterface.onChannelInfo(
            """[{"uid":"dQw4w9WgXcQ","thumbnailUrl":"","title":"First"},{"uid":"9bZkp7q19f0","thumbnailUrl":"","title":"Second"}]"""
        )
        // 100 ms of looper time lets the list update posted by the bridge run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.GONE, binding.progressBar.visibility)
        // Position 1 holds the second reported video.
        binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(VideoData("9bZkp7q19f0", "", "Second"), picked)
        // Picking a video delivers it to the listener and dismisses the dialog.
        assertFalse(dialog.isAdded)
    }
}
