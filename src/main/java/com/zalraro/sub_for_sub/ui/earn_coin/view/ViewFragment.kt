/*
 * Shows one campaign video at a time for the user to watch for coins. Each campaign from the view
 * model is loaded or cued in an embedded YouTube player, and the player's state changes start,
 * pause or zero the view model's countdown. If the embedded player cannot play the video, or the
 * user taps the view area, the video opens in an installed YouTube app and the fragment binds
 * ScreenOverlayService, which calls back through onTimerFinished and onOverlayDismissRequested.
 * Responses on campaignActionFlow credit the user and, with auto-play on, fetch the next campaign.
 * Rewarded interstitial ads either apply a coin multiplier or submit an ad action.
 */
package com.zalraro.sub_for_sub.ui.earn_coin.view

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.facebook.ads.AdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.databinding.FragmentEarnCoinsViewBinding
import com.zalraro.sub_for_sub.service.ScreenOverlayService
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ads.AdListener
import app.ads.RewardInterstitialAdLoader
import analytics.AnalyticsUtil
import app.ext.launchWithRepeatOnLifeCycle as launchWithRepeatOnLifecycle
import app.ext.loadUrlImage
import app.main.coroutines.showInviteDialogCoroutine
import app.pelvivo.view.BaseHiltFragment
import app.pelvivo.view.OverlayServiceConnection
import app.pelvivo.view.collectClaim
import prefs.SharedPrefs
import app.util.showToast
import app.util3.makeGone as gone
import app.util3.makeInvisible as invisible
import app.util3.makeVisible as visible

/**
 * Implements ScreenOverlayService.OverlayCallback so that the overlay session can report back; the
 * OverlayServiceConnection built in onViewCreated receives this fragment.
 */
@AndroidEntryPoint
class ViewFragment : BaseHiltFragment(), ScreenOverlayService.OverlayCallback {

    /**
     * Scoped to this fragment, so it holds the countdown, the current campaign and the reward
     * state for this screen only.
     */
    val viewModel: ViewViewModel by viewModels()
    /**
     * Scoped to the host activity, so user info and SKU data are shared with other screens, and
     * updates pushed here through setUser reach them too.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    @Inject lateinit var sharedPref: SharedPrefs
    @Inject lateinit var crashlytics: FirebaseCrashlytics
    @Inject lateinit var interstitialAd: RewardInterstitialAdLoader
    @Inject lateinit var analytics : AnalyticsUtil

    /**
     * Assigned only in onDataLoaded. playVideo and the player's onError check isInitialized before
     * reading it; other readers assume a campaign has already arrived.
     */
    private lateinit var mCampaignData: CampaignItem
    /**
     * Assigned in onReady once the embedded player has initialised; onPause, onResume and
     * playVideo check isInitialized first.
     */
    private lateinit var mYouTubePlayer: YouTubePlayer
    /**
     * Non-null from onCreateView until onDestroyView; every binding!! access assumes it runs
     * inside that window.
     */
    private var binding: FragmentEarnCoinsViewBinding? = null
    /**
     * Created in onViewCreated only when a context is available; show and dismiss wrap calls in
     * try/catch, so an uninitialised dialog is only logged.
     */
    private lateinit var mLoadingDialog: Dialog

    companion object {
        const val DEFAULT_POSITION = 0
    }
    /**
     * Set to true just before bindService and to false when unbinding. playVideo uses it to choose
     * the external app over the embedded player, and it is also passed to fetchCampaign and
     * submitCampaignAction.
     */
    private var isServiceBound = false
    /**
     * Set by the overlay's onTimerFinished and read once on unbind, so the next campaign is
     * fetched only after the user leaves the external app.
     */
    private var overlayTimerFinished = false
    /**
     * Holds the last embedded player error; it is cleared when a new campaign loads and when the
     * overlay is unbound.
     */
    private var currentPlayerError: PlayerConstants.PlayerError? = null

    /**
     * Registered in onViewCreated with an empty result callback. Returning from the permission
     * screen does not bind the service by itself; the next tap re-runs checkYoutubeAndStart.
     */
    private lateinit var overlayPermissionLauncher: ActivityResultLauncher<Intent>

    private var isFirstResume = true

    /**
     * Builds the intent that is both bound and passed to the service's applyIntent. The extras
     * carry the reward, the view duration, the auto-play setting and the user's coin balance.
     */
    private fun buildServiceIntent(): Intent {
        return Intent(requireContext(), ScreenOverlayService::class.java).apply {
            putExtra("reward", mCampaignData.reward)
            putExtra("duration", mCampaignData.viewDuration)
            putExtra("auto_play_state", sharedPref.isAutoPlayEnabled)
            val currentUser = mainViewModel.userInfo.value
            // When there is no user info or billing profile, the coin extra falls back to 0.
            val coins = currentUser?.billingProfile?.takeIf { currentUser != null }?.coins ?: 0
            putExtra("user_coin", coins)
        }
    }

    /**
     * Uses setPackage so that only the named app can handle the watch URL. If that app cannot
     * resolve it, startActivity throws, and startOverlayService's outer catch then moves on to the
     * next campaign.
     */
    private fun buildYoutubeIntent(packageName: String): Intent {
        val videoUrl = "https://www.youtube.com/watch?v=${mCampaignData.video.uid}"
        val uri = videoUrl.toUri()
        return Intent(Intent.ACTION_VIEW, uri).apply { setPackage(packageName) }
    }

    private val youTubePlayerListener = object : AbstractYouTubePlayerListener() {
        // onReady and onDataLoaded both call playVideo, and playVideo returns early unless both
        // the player and the campaign exist, so playback starts whichever of the two arrives
        // second.
        override fun onReady(youTubePlayer: YouTubePlayer) {
            mYouTubePlayer = youTubePlayer
            playVideo()
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, second: Float) {
            // The countdown may not run longer than the video (its length in seconds) less 2 s,
            // nor above the campaign's viewDuration or below 1. With viewDuration 30, a 10.7 s
            // video gives 8; a 0.5 s one gives -2, raised to 1; a 45 s one gives 30.
            val playableSeconds = second.toInt() - 2
            val duration = minOf(mCampaignData.viewDuration, playableSeconds).coerceAtLeast(1).also { Log.d("_xyz", "processTimerDuration: $it") }
            // A countdown that is missing or already at 0 when the length is reported means the
            // campaign is skipped by fetching another. Otherwise the countdown restarts at the
            // clamped duration, so a 10.7 s video with a 30 s viewDuration counts from 8.
            val currentTimeLeft = viewModel.timeLeftFlow.value?.toInt() ?: 0
            if (currentTimeLeft <= 0) {
                viewModel.fetchCampaign(isViewRefresh = false)
            } else {
                viewModel.updateTimeLeft(duration.toLong())
            }
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
            currentPlayerError = error
            // Errors that arrive before any campaign has loaded are only stored and are not
            // reported.
            if (!::mCampaignData.isInitialized) return
            crashlytics.setCustomKey(
                "method_name",
                "youtubePlayerListener"
            )
            crashlytics.setCustomKey(
                "autoplay_state",
                sharedPref.isAutoPlayEnabled.toString()
            )
            crashlytics.recordException(
                Exception("Unable to play video while calling youtubePlayerListener for video id \n                ${mCampaignData.video.uid}. Video player error: ${error.name}\n                ")
            )
            // The last argument is true for every error except
            // VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER.
            viewModel.onCampaignActionPlayerError(mCampaignData.id, error.name, error != PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER)
            // Hides the broken player but keeps its space, and shows a card with the campaign's
            // thumbnail and title; tapping clickView can then open the video externally.
            binding!!.contentViewCampaign.youtubePlayerView.visibility = View.INVISIBLE
            binding!!.contentViewCampaign.contentYoutubePlayer.apply {
                imgChannel.loadUrlImage(requireContext(), mCampaignData.video.thumbnailUrl)
                txtVideoTitle.text = mCampaignData.video.title
                rootLayout.visibility = View.VISIBLE
            }
            // Only this one error, and only with auto-play on, sends the user straight to the
            // external app; any other error waits for a tap.
            if (sharedPref.isAutoPlayEnabled && error == PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER) {
                checkYoutubeAndStart()
            }
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            // The countdown runs only while PLAYING. ENDED forces it to 0, and unstarted, paused,
            // buffering and cued all stop it. Any other state leaves it as it is.
            when (state) {
                PlayerConstants.PlayerState.UNSTARTED -> viewModel.cancelTimer()
                PlayerConstants.PlayerState.ENDED -> {
                    Log.d("_parv", "PlayerState.ENDED: ")
                    viewModel.updateTimeLeft(0L)
                }
                PlayerConstants.PlayerState.PLAYING -> viewModel.resumeTimer()
                PlayerConstants.PlayerState.PAUSED -> viewModel.cancelTimer()
                PlayerConstants.PlayerState.BUFFERING -> viewModel.cancelTimer()
                PlayerConstants.PlayerState.VIDEO_CUED -> viewModel.cancelTimer()
                else -> Unit
            }
        }
    }
    /**
     * Registered in onViewCreated when the multiplier is visible at that moment.
     */
    private val interstitialAdListener = object : AdListener {
        override fun onAdError(error: AdError) {
            // Dismisses the loading dialog and still applies the multiplier when the ad fails.
            // Exceptions are caught, since the callback may arrive after the view is gone.
            try {
                dismissLoadingDialog()
                viewModel.applyMultiplier()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Once the ad is watched, the button is re-enabled and the multiplier applied. onAdError
        // also applies the multiplier, so failing to load an ad does not block it.
        override fun onRewardEarned() {
            updateAdButtonState(isEnabled = true)
            viewModel.applyMultiplier()
        }
        override fun onAdLoaded() {
            // Shows the ad as soon as it loads; the loading dialog is closed first so it does not
            // sit over the ad.
            try {
                dismissLoadingDialog()
                interstitialAd.show()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Registered in onViewCreated when no multiplier is visible at that moment.
     */
    private val fallbackAdListener = object : AdListener {
        // A failed load re-enables the ad button without giving any reward.
        override fun onAdError(error: AdError) {
            dismissLoadingDialog()
            updateAdButtonState(isEnabled = true)
        }
        override fun onRewardEarned() {
            // In this listener a watched ad submits the ad action and does not apply the
            // multiplier.
            updateAdButtonState(isEnabled = true)
            viewModel.submitAdmobAction()
        }
        override fun onAdLoaded() {
            dismissLoadingDialog()
            interstitialAd.show()
        }
    }
    /**
     * Greys out the ad button and makes it unclickable while an ad loads, so it cannot be tapped
     * again, and restores it afterwards. A null binding after the view is destroyed throws inside
     * the try and is only logged.
     */
    private fun updateAdButtonState(isEnabled: Boolean) {
        try {
            if (isEnabled) {
                binding!!.contentViewCampaign.btnAdmob.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red_700
                        )
                    )
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_eye_red, 0, 0, 0)
                    isClickable = true
                }
            } else {
                binding!!.contentViewCampaign.btnAdmob.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey_300
                        )
                    )
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_eye_grey, 0, 0, 0)
                    this.isClickable = false

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Flips the stored auto-play preference. playVideo, onResume and processActionResponse read it
     * the next time they run.
     */
    private val autoPlayClickListener = View.OnClickListener {
        sharedPref.isAutoPlayEnabled = !sharedPref.isAutoPlayEnabled
        updateAutoPlayToggle(sharedPref.isAutoPlayEnabled)
    }

    /**
     * Checked by unbindOverlayService, which acts only when this is non-null; it is cleared in
     * onDestroyView.
     */
    var overlayService: ScreenOverlayService? = null
    /**
     * Created at the end of onViewCreated and cleared in onDestroyView; binding and unbinding are
     * skipped while it is null.
     */
    private var serviceConnection: ServiceConnection? = null

    private fun showUnexpectedError() {
        // The toast is shown only while the fragment is attached to a context.
        context?.let {
            it.showToast(getString(R.string.msg_unexpected_error))
        }
    }

    private fun processActionResponse(response: CampaignActionResponse?) {
        // The amount is read from rewardCoins at the time the response arrives, and the toast is
        // shown even when the response is null.
        context?.showToast("Congratulation! You have received ${viewModel.rewardCoins.value} coins")
        // Updating the shared user also fires the userInfo observer, which refreshes the auto-play
        // label.
        response?.userDetails?.let { mainViewModel.setUser(it) }
        try {
            binding!!.contentViewCampaign.btnDoubleCoin.gone()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val isAutoPlayEnabled = sharedPref.isAutoPlayEnabled
        // Auto-play goes straight on to the next campaign; without it the user must press next.
        if (isAutoPlayEnabled) {
            viewModel.fetchCampaign(isServiceBound)
        }
        try {
            updateAutoPlayToggle(isAutoPlayEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateAutoPlayLabel()
    }

    private fun showError(error: ErrorEntity) {
        // Replaces the campaign layout with the empty state. Its title, message, image and the
        // visibility of the refresh button all come from the view model's mapping of the error.
        binding!!.contentViewCampaign.rootLayout.gone()
        binding!!.layoutCampaign.gone()
        binding!!.progressBar.invisible()
        val errorState = viewModel.getErrorState(error)
        binding!!.contentEmpty.apply {
            rootLayout.visible()
            txtTitle.text = errorState.title
            txtMessage.text = errorState.description
            imageNoCampaign.setImageDrawable(errorState.image)
            if (errorState.showRefreshButton) {
                btnRefresh.visible()
            } else {
                btnRefresh.gone()
            }
        }
    }

    /**
     * Runs on view creation, on each SKU data change and on each new campaign. A visible
     * multiplier replaces the ad button with the animated double-coin button; otherwise the ad
     * button is shown and re-enabled.
     */
    private fun updateDoubleCoinsUi() {
        val isMultiplierVisible = viewModel.isMultiplierVisible()
        if (isMultiplierVisible) {
            binding!!.contentViewCampaign.apply {
                btnAdmob.gone()
                context?.let { ctx ->
                    try {
                        Glide.with(ctx)
                            .asGif()
                            .load(R.drawable.gif_double_coins)
                            .into(imageDoubleCoins)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                btnDoubleCoin.visible()
                imageDoubleCoins.visible()
            }
        } else {
            binding!!.contentViewCampaign.apply {
                btnDoubleCoin.gone()
                imageDoubleCoins.gone()
                btnAdmob.visible()
                updateAdButtonState(isEnabled = true)
            }
        }
    }
    private fun updateAutoPlayToggle(isChecked: Boolean) {
        binding!!.contentViewCampaign.autoPlayId.setImageResource(
            when (isChecked) {
                true -> R.drawable.ic_toggle_on
                false -> R.drawable.ic_toggle_off
            }
        )
    }
    private fun playVideo() {
        // Needs both the campaign and the player. The view limit preference must also be above 0,
        // and a missing value counts as 0, so nothing plays then.
        if (!::mCampaignData.isInitialized || !::mYouTubePlayer.isInitialized) {
            return
        }
        if (sharedPref.prefs.getInt("_view_limit_", 0) <= 0 ) {
            return
        }
        if(sharedPref.isAutoPlayEnabled){
            // When the overlay is already bound, auto-play reopens the external app and hands the
            // new campaign's intent to the service instead of playing it in place.
            if (isServiceBound) {
                startOverlayService()
                overlayService?.applyIntent(buildServiceIntent())
            } else {
                // loadVideo starts playback immediately, while cueVideo below only prepares the
                // video. The player then reports VIDEO_CUED, which stops the countdown until the
                // user presses play.
                mYouTubePlayer.loadVideo(mCampaignData.video.uid, 0f)
            }
        }
        else if(!sharedPref.isAutoPlayEnabled){
            mYouTubePlayer.cueVideo(mCampaignData.video.uid, 0f)
        }
    }

    private fun checkYoutubeAndStart() {
        // Checks that one of the two YouTube apps is installed before asking for any permission;
        // with neither installed, the campaign is skipped.
        val isYoutubeInstalled = try {
            requireContext().packageManager.getApplicationInfo("com.google.android.youtube", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (!isYoutubeInstalled) {
            val isYoutubeGoInstalled = try {
                requireContext().packageManager.getApplicationInfo("com.google.android.apps.youtube.mango", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (!isYoutubeGoInstalled) {
                viewModel.fetchCampaign(false)
                return
            }
        }

        // For Android 6.0+ (API 23+), check overlay permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the overlay permission, the app's settings page opens and the method returns
            // without binding anything.
            if (!Settings.canDrawOverlays(requireContext())) {
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    "package:${requireContext().packageName}".toUri()
                ).let {
                    overlayPermissionLauncher.launch(it)
                }
            } else {
                // Permission already granted, proceed with service binding
                startOverlayService()
                serviceConnection?.let {
                    // The flag is set before bindService returns, so code that runs right after
                    // this already treats the overlay as bound.
                    isServiceBound = true
                    // BIND_AUTO_CREATE creates the service if it is not already running.
                    requireActivity().bindService(
                        buildServiceIntent(),
                        it,
                        Context.BIND_AUTO_CREATE
                    )
                }
            }
        } else {
            // For older Android versions (before API 23), no overlay permission check needed
            startOverlayService()
            serviceConnection?.let {
                isServiceBound = true
                requireActivity().bindService(buildServiceIntent(), it, Context.BIND_AUTO_CREATE)
            }
        }

    }

    /**
     * Catches the exception thrown when the dialog was never created, as well as failures on a
     * detached window.
     */
    private fun dismissLoadingDialog() {
        try {
            mLoadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoadingDialog() {
        try {
            mLoadingDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Opens the campaign video in an installed YouTube app, or loads the next campaign if there is none
    private fun startOverlayService() {
        try {
            // The outer catch turns any failure to open the app, including one that cannot handle
            // the intent, into a skip to the next campaign.
            val isYoutubeInstalled = try {
                requireContext().packageManager.getApplicationInfo("com.google.android.youtube", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (isYoutubeInstalled) {
                startActivity(buildYoutubeIntent("com.google.android.youtube"))
            } else {
                val isYoutubeGoInstalled = try {
                    requireContext().packageManager.getApplicationInfo("com.google.android.apps.youtube.mango", 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (isYoutubeGoInstalled) {
                    startActivity(buildYoutubeIntent("com.google.android.apps.youtube.mango"))
                } else {
                    viewModel.fetchCampaign(false)
                }
            }
        } catch (e: Exception) {
            viewModel.fetchCampaign(false)
        }
    }

    /**
     * Runs on every onResume, that is, when the user returns from the external app, and when the
     * overlay asks to be dismissed. It does nothing unless a service instance is held.
     */
    private fun unbindOverlayService() {
        try {
            if (overlayService != null) {
                serviceConnection?.let {
                    isServiceBound = false
                    currentPlayerError = null
                    requireActivity().unbindService(it)

                    // isServiceBound is already false here, so the next campaign is fetched as a
                    // non-overlay request.
                    if (overlayTimerFinished) {
                        viewModel.fetchCampaign(isServiceBound)
                        overlayTimerFinished = false // after use, reset
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateAutoPlayLabel() {
        // The total comes from a VIP or a regular limit string in preferences. With a total of
        // "20" and an autoPlayLimit of 5, the label receives 15 remaining of 20.
        val total = when {
            sharedPref.checkSubscription -> sharedPref.prefs.getString("VIP_AUTO_PLAY_LIMIT", null) ?: "0"
            else -> sharedPref.prefs.getString("REGULAR_AUTO_PLAY_LIMIT", null) ?: "0"
        }
        val remaining = total.toInt() - sharedPref.autoPlayLimit
        binding!!.contentViewCampaign.textAutoplay.text = String.format(getString(R.string.label_autoplay_video), remaining, total)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the layout, keeps the binding until onDestroyView and returns its root.
        return FragmentEarnCoinsViewBinding.bind(inflater.inflate(R.layout.fragment_earn_coins_view, container, false)).also { this.binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the embedded player before the binding is dropped. The service connection is
        // cleared here, but the service is not unbound.
        binding!!.contentViewCampaign.youtubePlayerView.release()
        overlayService = null
        serviceConnection = null
        binding = null
    }

    override fun onPause() {
        // Leaving the screen, for example to open the external YouTube app, pauses the embedded
        // video and stops the countdown.
        super.onPause()
        if (::mYouTubePlayer.isInitialized) {
            mYouTubePlayer.pause()
        }
        viewModel.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only with auto-play on; otherwise the video stays paused until the user
        // plays it.
        if (::mYouTubePlayer.isInitialized) {
            if (sharedPref.isAutoPlayEnabled) {
                mYouTubePlayer.play()
            }
        }

        updateAutoPlayToggle(sharedPref.isAutoPlayEnabled)
        // Coming back to this screen ends any overlay session begun in the external app.
        unbindOverlayService()

    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateAutoPlayToggle(sharedPref.isAutoPlayEnabled)
        updateDoubleCoinsUi()
        // The labels fall back to these defaults when the preference strings are missing.
        val referBonusCoins = sharedPref.prefs.getString("REFER_BONUS_COINS", null)?.toInt() ?: 1000
        val admobRewardCoins = sharedPref.prefs.getString("ADMOB_VIDEO_AD_REWARD_COINS", null)?.toInt() ?: 10
        binding!!.contentViewCampaign.apply {
            btnAdmob.setText("+$admobRewardCoins coins")
            btnInvite.setText("+$referBonusCoins coins")
        }

        val iFramePlayerOptions = IFramePlayerOptions
            .Builder()
            .apply {
                // controls(0) hides the player's own controls, so playback follows the listener
                // and the code.
                controls(0)
                rel(0)
            }.build()

        binding!!.contentViewCampaign.youtubePlayerView.apply {
            // Inside apply, lifecycle is the fragment's lifecycle, not the view's, so the player
            // view observes the fragment as a whole.
            lifecycle.addObserver(this)
            initialize(youTubePlayerListener, iFramePlayerOptions)
        }
        context?.let {
            mLoadingDialog = Dialog(it).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setContentView(R.layout.dialog_loading)
            }
        }

        // Collected from CREATED, so the dialog keeps following the loading state while the
        // fragment is stopped.
        viewLifecycleOwner.launchWithRepeatOnLifecycle(
            Lifecycle.State.CREATED
        ) {
            viewModel.loadingFlow.collect { isLoading ->
                if (isLoading) showLoadingDialog() else dismissLoadingDialog()
            }
        }

        // The error, countdown and reward collectors run only while the view is at least STARTED
        // and restart on each start.
        viewLifecycleOwner.launchWithRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            viewModel.errorFlow.collect { error ->
                showError(error)
            }
        }

        viewLifecycleOwner.launchWithRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            viewModel.unexpectedErrorFlow.collect {
                showUnexpectedError()
            }
        }

        viewLifecycleOwner.launchWithRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            viewModel.timeLeftFlow.collect { timeLeft ->
                binding?.contentViewCampaign?.textDuration?.text = timeLeft.toString()
            }
        }

        viewLifecycleOwner.launchWithRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            viewModel.rewardCoins.collect { coins ->
                binding?.contentViewCampaign?.textCoins?.text = coins.toString()
            }
        }

        // SKU data can change whether the multiplier shows, so the button area is recomputed.
        mainViewModel.skuDataListLive.observe(viewLifecycleOwner) {
            updateDoubleCoinsUi()
        }

        mainViewModel.userInfo.observe(viewLifecycleOwner) {
            updateAutoPlayLabel()
        }

        // The ad listener is chosen once, here, from multiplier visibility at view creation. A
        // later change in visibility does not swap it.
        if (viewModel.isMultiplierVisible()) {
            interstitialAd.loadAd(interstitialAdListener)
        }else if (!viewModel.isMultiplierVisible()) {
            interstitialAd.loadAd(fallbackAdListener)
        }
        binding!!.contentViewCampaign.autoPlayId.setOnClickListener(autoPlayClickListener)
        binding!!.contentViewCampaign.btnNext.setOnClickListener { viewModel.fetchCampaign(false) }
        binding!!.contentEmpty.btnRefresh.setOnClickListener { viewModel.fetchCampaign(false) }
        // The ad button disables itself until the ad finishes, while the double-coin button below
        // stays clickable.
        binding!!.contentViewCampaign.btnAdmob.setOnClickListener {
            updateAdButtonState(isEnabled = false)
            showLoadingDialog()
            interstitialAd.loadAd()
        }
        binding!!.contentViewCampaign.btnDoubleCoin.setOnClickListener {
            showLoadingDialog()
            interstitialAd.loadAd()
        }
        // Launched in the activity view model's scope, so the dialog coroutine is not cancelled
        // when this view is destroyed.
        binding!!.contentViewCampaign.btnInvite.setOnClickListener { mainViewModel.viewModelScope.launch { showInviteDialogCoroutine(mainViewModel) } }
        binding!!.contentViewCampaign.clickView.setOnClickListener { checkYoutubeAndStart() }
        // Registered during onViewCreated, before the fragment starts, which is when the result
        // API requires registration.
        overlayPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

        // These two collectors use the view's scope without repeatOnLifecycle, so they do not pause
        // when the fragment stops.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.campaignActionFlow
                .collect { response ->
                    processActionResponse(response)
                }
        }

        // Collect campaign data
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.campaignItemFlow
                .collect { campaign ->
                    onDataLoaded(campaign)
                }
        }

        // Assigned last, so any bind attempt before this point finds a null connection and skips
        // binding.
        serviceConnection = OverlayServiceConnection(this)
        collectClaim(this)
    }

    /**
     * A null campaign is ignored, and the screen keeps whatever it was showing.
     */
    private fun onDataLoaded(campaign: CampaignItem?) {
        if (campaign != null){
            mCampaignData = campaign
            currentPlayerError = null
            updateDoubleCoinsUi()
            binding!!.contentEmpty.rootLayout.gone()
            // Starts the countdown at the full viewDuration. onVideoDuration may lower it once the
            // player knows the video's real length.
            viewModel.updateTimeLeft(campaign.viewDuration.toLong())
            binding!!.contentViewCampaign.apply {
                textDuration.text = campaign.viewDuration.toString()
                rootLayout.visible()
            }
            binding!!.layoutCampaign.visible()
            binding!!.progressBar.invisible()
            binding!!.contentViewCampaign.youtubePlayerView.visible()
            // Brings back the embedded player and hides the fallback card left over from a
            // previous error.
            binding!!.contentViewCampaign.contentYoutubePlayer.rootLayout.invisible()
            playVideo()
        }
    }

    override fun onOverlayDismissRequested() {
        unbindOverlayService()
    }

    /**
     * Submits the view for the current campaign, and the result arrives through
     * campaignActionFlow. The flag makes the later unbind fetch the next campaign.
     */
    override fun onTimerFinished() {
        overlayTimerFinished = true
        viewModel.submitCampaignAction(mCampaignData, isServiceBound)
    }

}
