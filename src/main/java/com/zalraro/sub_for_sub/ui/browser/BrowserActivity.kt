/*
 * Runs one earn task: the campaign arrives as JSON in the intent, its mobile watch page loads in a
 * web view with JavaScript, DOM storage and the "Android" bridge, and the view model counts down
 * from the campaign's viewDuration. Four coroutines in lifecycleScope collect the bridge's events,
 * campaign data, errors and the countdown, and a fifth collects the submit result. When the
 * countdown reaches zero, the page is asked for the action's state. A "done" given to
 * showActionStatus submits the action once, and the result either records the action in prefs and
 * closes the screen or allows another submission.
 */
package com.zalraro.sub_for_sub.ui.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.HiltActivity
import app.binding.ActivityBrowserBinding
import app.browser.flows.BrowserEventCollector
import app.browser.flows.BrowserActivityInjector
import app.browser.flows.CampaignDataCollector
import app.browser.flows.ErrorEventCollector
import app.ui.flow.ViewState
import app.util.showToast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import kotlinx.coroutines.launch
import prefs.SharedPrefs

/**
 * The in-app browser of a subscribe, like or comment task: opens the campaign's video page, counts
 * the view time down while the video plays, asks the page whether the action was done and then
 * submits it (campaign/v3/campaigns/action/), which earns the campaign's reward.
 */
class BrowserActivity : HiltActivity() {

    lateinit var binding: ActivityBrowserBinding

    /** Injected by the activity component (BrowserActivityInjector). */
    lateinit var prefs: SharedPrefs
    lateinit var crashReporter: FirebaseCrashlytics

    val viewModel: BrowserViewModel by viewModels()

    lateinit var browserAppInterface: BrowserAppInterface
    lateinit var browserViewClient: BrowserWebViewClient

    /** The campaign of the task: the one the screen was opened with, then any fetched after a report. */
    lateinit var mCampaignData: CampaignItem

    /**
     * Guards against a second submit when the page reports "done" more than once. renderCampaign
     * and an ErrorState clear it.
     */
    private var actionSubmitted = false

    /** Before the countdown ends this closes the screen; after it, it asks the page for the action's state. */
    val onCloseClickListener = View.OnClickListener {
        if (viewModel.isCountdownFinished()) {
            browserViewClient.checkActionState(mCampaignData.type)
        } else {
            finish()
        }
    }

    override fun inject(component: Any) {
        (component as BrowserActivityInjector).inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The bridge and the client are wired before loadVideoPage runs at the end of onCreate.
        // This way the first page's PageLoaded reaches the bridge and the page's scripts find the
        // "Android" object.
        browserAppInterface = BrowserAppInterface()
        browserViewClient = BrowserWebViewClient(binding.webView)
        browserViewClient.browserApp = browserAppInterface
        // JavaScript must be on both for the bridge calls and for the javascript: URL that
        // checkActionState loads.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.addJavascriptInterface(browserAppInterface, "Android")
        binding.webView.webViewClient = browserViewClient
        binding.closeButton.setOnClickListener { finish() }

        // Each collect suspends until lifecycleScope is cancelled with the activity, so every
        // collector gets its own coroutine.
        lifecycleScope.launch { BrowserEventCollector(this@BrowserActivity).collect() }
        lifecycleScope.launch { CampaignDataCollector(this@BrowserActivity).collect() }
        lifecycleScope.launch { ErrorEventCollector(this@BrowserActivity).collect() }
        lifecycleScope.launch {
            viewModel.countdownFlow.collect { seconds ->
                if (seconds != null) {
                    // The label shows every non-null value. Any value of zero or below also asks
                    // the page again, so repeated zero emissions each trigger a check.
                    showCountdown(seconds)
                    // The view time is over: the page's answer (ActionStatusReceived) decides.
                    if (seconds <= 0) browserViewClient.checkActionState(mCampaignData.type)
                }
            }
        }
        // onActionState runs on the main thread, as lifecycleScope does, so it can touch views and
        // call finish.
        lifecycleScope.launch { viewModel.actionStateFlow.collect { onActionState(it) } }

        // renderCampaign, loadVideoPage and setCountdown all read mCampaignData, so it is set
        // before them.
        mCampaignData = Gson().fromJson(intent.getStringExtra("_BROWSER_ACTIVITY_DATA_"), CampaignItem::class.java)
        renderCampaign()
        loadVideoPage()
        // The countdown starts at the full viewDuration until the video length shortens it.
        viewModel.setCountdown(mCampaignData.viewDuration.toLong())
    }

    fun renderCampaign() {
        // Clearing the flag lets a newly shown campaign be submitted even if the previous one
        // already was.
        actionSubmitted = false
        binding.textCampaignTitle.text = mCampaignData.video.title
        binding.textReward.text = getString(R.string.label_campaign_reward, mCampaignData.reward)
        binding.textActionStatus.text = ""
    }

    fun loadVideoPage() {
        // The video's uid becomes the v query parameter of the mobile watch page.
        binding.webView.loadUrl("https://m.youtube.com/watch?v=" + mCampaignData.video.uid)
    }

    fun showCountdown(seconds: Long) {
        binding.textCountdown.text = getString(R.string.label_countdown_seconds, seconds)
    }

    /** "done" submits the action once; any other answer is shown and the user can still act. */
    fun showActionStatus(status: String) {
        binding.textActionStatus.text = status
        // For example, two "done" answers in a row send one submitCampaignAction. The second is
        // ignored until an ErrorState clears the flag.
        if (status == "done" && !actionSubmitted) {
            actionSubmitted = true
            viewModel.submitCampaignAction(mCampaignData)
        }
    }

    private fun onActionState(state: ViewState<*>) {
        // ContentState means the submit succeeded, ErrorState means it failed and may be retried,
        // and EmptyState changes nothing.
        when (state) {
            is ViewState.ContentState -> {
                // The earn tab refetches the user and its campaign when it resumes.
                when (mCampaignData.type) {
                    "subscribe" -> prefs.setUserSubscribed(true)
                    "like" -> prefs.setUserLiked(true)
                    "comment" -> prefs.setUserCommented(true)
                }
                showToast(getString(R.string.msg_campaign_reward_earned, mCampaignData.reward))
                finish()
            }
            is ViewState.ErrorState -> {
                // Clearing the flag lets the next "done" from the page submit again.
                actionSubmitted = false
                // An empty server message falls back to the generic error text.
                showToast(state.message.ifEmpty { getString(R.string.msg_unexpected_error) })
            }
            is ViewState.EmptyState -> {}
        }
    }
}
