package app.earn.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ads.RewardInterstitialAdLoader
import analytics.AnalyticsUtil
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel
import com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.binding.EarnCoinsBinding
import app.dialog.CheckingDialog
import es.dmoral.toasty.Toasty
import ext.launchWithRepeatOnLifecycle
import app.util.ImageLoader
import javax.inject.Inject
import prefs.SharedPrefs
import app.resource.Resource
import types.LikeType
import app.ui.flow.EventObserver

/**
 * Screen that shows one campaign at a time, with next, action, auto-play and rewarded-ad controls,
 * and swaps to an error view when loading fails.
 */
class PelviVoFragment2 : BaseHiltFragment() {

    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    private val mainViewModel by activityViewModels<MainViewModel>()
    private val likeViewModel by viewModels<LikeViewModel>()
    private val pelviVoViewModel by activityViewModels<PelviVoViewModel>()
    private var _binding: EarnCoinsBinding? = null
    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    private var defaultCountText = DEFAULT_COUNT.toString()
    private var initialCount = 0
    private lateinit var rewardAdBonus: String

    private var seeNextClickCount = 0
    private var campaignItem: CampaignItem? = null
    var sharedPrefsCache: CheckingDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EarnCoinsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes user info and campaign after a like, then clears userLiked; the
        // campaign-report flag is only checked and cleared when this flag is not set.
        if (sharedPref.prefs.getBoolean("User_Liked", false)) {
            mainViewModel.fetchUserInfo()
            likeViewModel.fetchCampaign()
            sharedPref.userLiked = false
        } else if (sharedPref.cameFromCampaignReport) {
            sharedPref.cameFromCampaignReport = false
            likeViewModel.fetchCampaign()
        }
        // Re-applied on every resume so the icon matches the stored auto-play state.
        if (sharedPref.autoPlayState) {
            binding.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
        } else {
            binding.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent("Bottom_Nav_Earn_Coin", null)

        // Defaults to 1 when the key is missing; a stored value that is not an integer makes toInt
        // throw.
        seeNextClickCount = (sharedPref.prefs.getString("SEE_NEXT_CLICK_COUNT", null)
            ?: "1").toInt()

        // Falls back to 25 coins, so the button reads "+ 25 Coin".
        rewardAdBonus = sharedPref.prefs.getString("ADMOB_VIDEO_AD_REWARD_COINS", null) ?: "25"

        binding.campaignContent.admobButton.text =
            "+ $rewardAdBonus Coin"

        binding.emptyContent.btnRefresh.setOnClickListener {
            likeViewModel.fetchCampaign()
            mainViewModel.fetchUserInfo()
        }

        binding.campaignContent.nextButton.setOnClickListener {
            if (NetworkUtils.isInternetAvailable(requireContext())) {
                likeViewModel.getNextCampaignList()
            } else {
                Toasty.info(
                    requireContext(),
                    resources.getString(R.string.check_internet_connection),
                    Toasty.LENGTH_SHORT,
                    true
                ).show()
            }
        }

        binding.campaignContent.actionButton.setOnClickListener {
            if (NetworkUtils.isInternetAvailable(requireContext())) {
                // Any value, Failure included, leads to navigation, which then uses the last
                // campaignItem from a Success; with no value yet, it fetches instead.
                if (likeViewModel.campaignLiveData.value != null) {
                    // Open Like dialog
                    campaignItem?.let {
                        findNavController().navigate(
                            PelviVoFragmentDirections.actionPelviVoFragmentToYtDialogFragment(
                                campaignItem = it
                            )
                        )
                    }
                } else {
                    likeViewModel.fetchCampaign()
                }
            } else {
                Toasty.info(
                    requireContext(),
                    resources.getString(R.string.check_internet_connection),
                    Toasty.LENGTH_SHORT,
                    true
                ).show()
            }
        }

        binding.campaignContent.autoPlayIcon.setOnClickListener {
            if (sharedPref.autoPlayState) {
                sharedPref.autoPlayState = false
                binding.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
            } else {
                sharedPref.autoPlayState = true
                binding.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
            }
        }

        binding.campaignContent.admobButton.setOnClickListener {
            if (NetworkUtils.isInternetAvailable(requireContext()))

            if (rewardInterstitialAdLoader.getIsLoaded()) {
                rewardInterstitialAdLoader.show(requireActivity())
            } else {

                Toasty.info(
                    requireContext(),
                    resources.getString(R.string.ads_checking),
                    Toasty.LENGTH_SHORT,
                    true
                ).show()

                rewardInterstitialAdLoader.reloadOnly(object : AdAvailabilityCallback {
                    override fun onLoadSuccess() {
                        rewardInterstitialAdLoader.show(requireActivity())
                    }

                    override fun onLoadFailure() {
                        Toasty.info(
                            requireContext(),
                            resources.getString(R.string.ads_not_available_retry),
                            Toasty.LENGTH_SHORT,
                            true
                        ).show()

                        rewardInterstitialAdLoader.reloadOnly()
                    }

                })

            } else {
                Toasty.info(
                    requireContext(),
                    resources.getString(R.string.check_internet_connection),
                    Toasty.LENGTH_SHORT,
                    true
                ).show()
            }
        }

        // Both loading sources drive the same progress bar, so the latest emission from either
        // wins.
        likeViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        pelviVoViewModel.subscribeLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        likeViewModel.campaignLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    campaignItem = resource.data
                    campaignItem?.let {
                        showCampaign(it, resources.getString(R.string.watch_and_earn_coins), R.drawable.play_icon)
                    }
                }

                is Resource.Failure -> showErrorState(resource.exception)
            }
        }

        pelviVoViewModel.commentLoadingData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    if (resource.data != null) {
                        binding.progressBar.visibility = View.GONE

                        // Stored before the platform check, so the action button can open a
                        // campaign that was never shown.
                        campaignItem = resource.data

                        campaignItem?.let {
                            // Exact, case-sensitive match; other platforms leave the current view
                            // unchanged.
                            if (it.video.platform == "YouTube") {
                                showCampaign(
                                    it,
                                    resources.getString(R.string.write_comment),
                                    R.drawable.ic_action_message_button
                                )
                            } else if (it.video.platform == "Tiktok") {
                                showCampaign(
                                    it,
                                    resources.getString(R.string.write_comment),
                                    R.drawable.ic_action_message_button
                                )
                            }
                        }
                    }
                }

                is Resource.Failure -> showErrorState(resource.exception)
            }
        }

        likeViewModel.errorState.observe(viewLifecycleOwner, EventObserver { errorEntity ->
            if (errorEntity.code == ErrorCodes.NO_INTERNET || errorEntity.code == ErrorCodes.CONNECTION_TIMEOUT) {
                showErrorState(errorEntity)
            } else {
                showErrorState(errorEntity)
            }
        })

        likeViewModel.toastMessage.observe(viewLifecycleOwner, EventObserver { message ->
            Toasty.info(requireContext(), message, Toasty.LENGTH_LONG, true).show()
        })

        viewLifecycleOwner.launchWithRepeatOnLifecycle(Lifecycle.State.STARTED) {
            likeViewModel.errorFlow.collect { errorEntity ->
                Toasty.warning(requireContext(), errorEntity.message, Toasty.LENGTH_SHORT, true)
                    .show()
            }
        }

        // The empty collector only keeps the flow collected while the view is started.
        viewLifecycleOwner.launchWithRepeatOnLifecycle(Lifecycle.State.STARTED) {
            likeViewModel.rewardEvent.collect { }
        }

        // Empty observers keep these LiveData active for this view without updating UI.
        mainViewModel.skuDataListLive.observe(viewLifecycleOwner) { }

        mainViewModel.userInfo.observe(viewLifecycleOwner) { }

        // Tied to the fragment lifecycle rather than the view, so collection survives view
        // recreation.
        lifecycleScope.launchWhenStarted {
            likeViewModel.bonusFlow.collect { claimedBonus ->
                val bonus = claimedBonus.coins

                val currentCoins = sharedPref.prefs.getString("current_coins", "0")

                // Adds the bonus to the locally stored balance, e.g. "120" + 25 stores 145, then
                // refetches user info from the server.
                val totalCoins = currentCoins!!.toInt() + bonus
                sharedPref.setCurrentCoins(totalCoins)

                mainViewModel.fetchUserInfo()

            }
        }

        // Started after all observers and listeners are registered.
        rewardInterstitialAdLoader.load(LikeAdCallback(this))


    }

    /**
     * Fills the campaign card from the item and makes it visible; the caller supplies the button
     * label and icon.
     */
    private fun showCampaign(item: CampaignItem, btnText: String, iconRes: Int) {
        ImageLoader.loadCampaignImage(
            binding.campaignContent.imgCampaignImage,
            requireContext(),
            item.video.thumbnailUrl
        )

        binding.campaignContent.durationText.text = item.video.title
        binding.campaignContent.autoPlayText.text = item.reward.toString()
        binding.campaignContent.coinsText.text = item.viewDuration.toString()
        binding.campaignContent.actionButton.apply {
            text = btnText
            setIconResource(iconRes)
        }

        binding.campaignContent.rootLayout.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_COUNT = 0
    }

    /**
     * Replaces the campaign card with the empty/error view; the text, image and refresh button
     * come from coinsManager.
     */
    private fun showErrorState(errorEntity: ErrorEntity) {
        // Hide the campaign and loading views
        binding.campaignContent.rootLayout.visibility = View.GONE
        binding.layoutCampaign.visibility = View.GONE
        // INVISIBLE keeps the progress bar's layout space, unlike GONE elsewhere.
        binding.progressBar.visibility = View.INVISIBLE

        // Always built as a LIKE error, including for failures from the comment flow.
        val errorData = likeViewModel.coinsManager.createErrorData(errorEntity, LikeType.LIKE)

        // Configure and show the error view
        binding.emptyContent.rootLayout.visibility = View.VISIBLE
        binding.emptyContent.apply {
            titleText.text = errorData.title
            descriptionText.text = errorData.description
            // The error image is skipped when no context is available.
            context?.let {
                ImageLoader.loadErrorImage(imageNoCampaign, it, errorData.image)
            }

            if (errorData.showRefreshButton) {
                btnRefresh.visibility = View.VISIBLE
            } else {
                btnRefresh.visibility = View.GONE
            }
        }
    }
}
