/*
 * Shows one view campaign at a time. The view model's campaign data switches between an empty
 * layout and a content layout, and each non-null campaign gets a new embedded YouTube player
 * fragment that loads its video. Remaining-seconds updates from the view model are kept in
 * playbackPosition. The nested playback listener starts a countdown from that value when the video
 * plays, and cancels it on pause, buffering, stop or fragment pause. A completed view, an
 * unplayable video or a Next tap each ask the view model for another campaign. Observers are bound
 * to viewLifecycleOwner, so their binding!! calls run only while the view exists.
 */
package com.zalraro.sub_for_sub.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.local.SharedPref
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.databinding.FragmentViewBinding
import com.zalraro.sub_for_sub.event.Event
import com.zalraro.sub_for_sub.event.EventObserver
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import com.zalraro.sub_for_sub.utils.ClickGuard
import com.zalraro.sub_for_sub.utils.showToast
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import javax.inject.Inject

class ViewFragment : BaseFragment() {

    private var binding: FragmentViewBinding? = null
    val viewModel: ViewViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private var playerView: YouTubePlayerSupportFragment? = null
    private var campaign: CampaignItem? = null
    @Inject lateinit var sharedPref: SharedPref
    /**
     * Remaining seconds of the current view as last reported by viewDurationLive; it is -1 until
     * the first report, and onPlaying starts no timer while it is zero or below.
     */
    private var playbackPosition: Long = -1L

    companion object { const val NO_INDEX = 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Clearing the binding here releases the view tree; observers registered with
     * viewLifecycleOwner stop at the same point, so they do not reach the null binding.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onResume() {
        super.onResume()

        try {
            campaign?.let {
                // Cancel first so the old countdown is not left running when the full viewDuration
                // is written back; nothing happens while no campaign has arrived yet.
                viewModel.cancelTimer()
                viewModel.viewDuration.value = Event(it.viewDuration)
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelTimer()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding!!.autoPlayId.setOnClickListener { showToast(requireContext(), "Coming soon..") }

        binding!!.layoutNoContent.btnReload.setOnClickListener { viewModel.fetchViewCampaign() }
        binding!!.btnNext.setOnClickListener {
            // ignore repeated taps within 500 ms
            if (SystemClock.elapsedRealtime() - ClickGuard.lastClickTime >= 500) {
                // The time stamp is kept on ClickGuard rather than on this fragment; for example,
                // a tap at 1200 ms after one at 900 ms is dropped, while one at 1400 ms goes
                // through.
                ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
                viewModel.fetchViewCampaign()
            }
        }

        // Each one-shot stream goes through EventObserver, while campaignDataLive uses a plain
        // Observer because its value may be null.
        viewModel.unauthorizedLive.observe(viewLifecycleOwner, EventObserver(unauthorizedObserver))
        viewModel.loading.observe(viewLifecycleOwner, EventObserver(loadingObserver))
        viewModel.rewardGrantedLive.observe(viewLifecycleOwner, EventObserver(rewardGrantedLiveObserver))
        viewModel.errorMessageLive.observe(viewLifecycleOwner, EventObserver(errorMessageLiveObserver))
        viewModel.actionSuccessLive.observe(viewLifecycleOwner, EventObserver(actionSuccessLiveObserver))
        viewModel.actionResultLive.observe(viewLifecycleOwner, EventObserver(actionResultLiveObserver))
        viewModel.viewCompletedLive.observe(viewLifecycleOwner, EventObserver(viewCompletedLiveObserver))
        viewModel.campaignDataLive.observe(viewLifecycleOwner, campaignDataLiveObserver)
        viewModel.viewDurationLive.observe(viewLifecycleOwner, EventObserver(viewDurationLiveObserver))
    }

    fun loadVideo(campaign: CampaignItem) {
        // An empty video uid leaves the player uninitialized, so the content layout shows without
        // a video.
        if (campaign.video.uid.isEmpty()) return

        try {
            playerView?.initialize("YOUR_YOUTUBE_API_KEY", PlayerListener(campaign))
        } catch (ex: IllegalAccessException) {
            loadVideo(campaign)
            ex.printStackTrace()
        }
    }

    inner class PlayerListener(private val campaign: CampaignItem) : YouTubePlayer.OnInitializedListener {

        override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
            // A restored player keeps its earlier video and listeners, so setup runs only for a
            // new, non-null player.
            if (wasRestored || player == null) return

            try {
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                player.setFullscreen(false)
                // With isLooped set, the video is cued and waits for a tap to play; otherwise it
                // starts playing at once, in both cases from 0 ms.
                if (sharedPref.isLooped) player.cueVideo(campaign.video.uid, 0)
                else player.loadVideo(campaign.video.uid, 0)

                val stateListener = PlayerStateListener(player)
                player.setPlaybackEventListener(stateListener)

                val errorListener = PlayerErrorListener()
                player.setPlayerStateChangeListener(errorListener)
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }

        override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youTubeInitializationResult: YouTubeInitializationResult?) { showToast(requireContext(), youTubeInitializationResult.toString()) }

        inner class PlayerStateListener(private val player: YouTubePlayer) : YouTubePlayer.PlaybackEventListener {

            /**
             * Pausing, buffering and stopping all cancel the countdown, so only time spent playing
             * counts.
             */
            override fun onPaused() { viewModel.cancelTimer() }

            override fun onBuffering(isBuffering: Boolean) { viewModel.cancelTimer() }

            override fun onStopped() { viewModel.cancelTimer() }

            override fun onPlaying() {
                // The countdown restarts from the remaining seconds each time playback starts; for
                // example, with 20 left it runs 20000 ms in 1000 ms steps under the campaign id
                // and replaces any timer the view model held.
                if (playbackPosition > 0L) {
                    val seconds = playbackPosition
                    viewModel.cancelTimer()
                    val timer = ViewCountdown(viewModel, seconds, campaign.id, seconds * 1000, 1000L)
                    viewModel.timer = timer
                    timer.start()
                }
            }

            override fun onSeekTo(newPositionMillis: Int) {
                try {
                    // position reached so far; seeking away from it is reverted
                    val seekTime = ((campaign.viewDuration - playbackPosition) * 1000).toInt()
                    // Worked case: viewDuration 30 with 20 seconds remaining gives seekTime 10000
                    // ms, and a seek that leaves the player anywhere else is jumped back there
                    // with a toast. With 0 remaining, no seek is undone.
                    if (playbackPosition.toInt() == 0) return
                    if (player.currentTimeMillis != seekTime) {
                        player.seekToMillis(seekTime)
                        showToast(requireContext(), "Seek is not allowed!")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        inner class PlayerErrorListener : YouTubePlayer.PlayerStateChangeListener {

            override fun onError(reason: YouTubePlayer.ErrorReason?) {

                // The reason is matched by its enum name; a null reason becomes the string null
                // and falls through, as do all other errors.
                when (reason.toString()) {
                    "NOT_PLAYABLE", "USER_DECLINED_RESTRICTED_CONTENT" -> {

                        val current = this@ViewFragment.campaign
                        if (current != null) {
                            val message = reason.toString()
                            // The report is a multipart form carrying the campaign id, the fixed
                            // category view and the error name.
                            val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("campaign", current.id.toString())
                                .addFormDataPart("category", "view")
                                .addFormDataPart("reason", message)
                                .build()
                            // This runs in the view model's scope, so the report is not tied to
                            // this fragment's view; the fetch below does not wait for it.
                            viewModel.viewModelScope.launch { viewModel.reportCampaign(body) }
                        }

                        viewModel.fetchViewCampaign()
                    }
                }
            }

            override fun onAdStarted() {}

            override fun onVideoStarted() {}

            override fun onVideoEnded() {}

            override fun onLoaded(videoId: String?) {}

            override fun onLoading() {}
        }
    }

    private val unauthorizedObserver: (Any) -> Unit = { }

    /**
     * Disables Next while a fetch runs, on top of the tap guard.
     */
    private val loadingObserver: (Boolean) -> Unit = { isLoading ->
        binding!!.btnNext.isEnabled = !isLoading
    }

    private val errorMessageLiveObserver: (String) -> Unit = { message ->
        showToast(requireContext(), message)
    }

    private val actionSuccessLiveObserver: (String) -> Unit = { message ->
        showToast(requireContext(), message)
    }

    private val actionResultLiveObserver: (String) -> Unit = { message ->
        showToast(requireContext(), message)
    }

    private val rewardGrantedLiveObserver: (Int) -> Unit = { reward ->
        binding!!.textReward.text = "+$reward"
    }

    /**
     * Finishing a view leads straight into loading the next campaign.
     */
    private val viewCompletedLiveObserver: (Boolean) -> Unit = { isCompleted ->
        if (isCompleted) viewModel.fetchViewCampaign()
    }

    /**
     * The campaign is stored before the null check, so onResume and error reports see the latest
     * campaign, or none.
     */
    private val campaignDataLiveObserver = Observer<CampaignItem?> { campaignItem ->

        // if campaignItem == null -> no content
        campaign = campaignItem

        if (campaignItem == null) {
            binding!!.layoutNoContent.root.visibility = View.VISIBLE
            binding!!.layoutContent.visibility = View.INVISIBLE
        } else {
            binding!!.layoutNoContent.root.visibility = View.GONE
            binding!!.layoutContent.visibility = View.VISIBLE
            binding!!.textDuration.text = "${campaignItem.viewDuration} S"

            // A new player fragment replaces the one in frame_layout for every campaign, so each
            // video gets its own player and listeners.
            playerView = YouTubePlayerSupportFragment.newInstance().also {
                childFragmentManager.beginTransaction().replace(R.id.frame_layout, it).commit()
            }
            loadVideo(campaignItem)
        }
    }

    // remaining seconds of the current view
    private val viewDurationLiveObserver: (Long) -> Unit = { duration ->
        playbackPosition = duration
        binding!!.textDuration.text = "$duration S"
    }
}
