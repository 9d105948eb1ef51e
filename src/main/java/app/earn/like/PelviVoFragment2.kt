/*
 * Hilt fragment that shows one campaign card at a time for earning coins, with a reward-ad button
 * and an auto-play toggle. onCreateView inflates EarnCoinsBinding. onViewCreated then reads its
 * settings from prefs, gives each of the four card buttons its own PelviVoClickListener, and
 * subscribes to LiveData and flows from three view models, whose handler objects take this
 * fragment and call back into it. showCampaignItem and showError switch the screen between the
 * campaign card and the empty view. onResume refetches campaign data when a prefs flag asks for it
 * and syncs the auto-play icon with the stored state.
 */
package app.earn.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ads.RewardInterstitialAdLoader
import analytics.AnalyticsUtil
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel
import com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.binding.EarnCoinsBinding
import app.dialog.CheckingDialog
import app.ext.launchWithRepeatOnLifeCycle
import app.util.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import app.resource.Resource
import types.LikeType
import app.ui.flow.EventObserver

class PelviVoFragment2 : BaseHiltFragment() {

    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    val mainViewModel by activityViewModels<MainViewModel>()
    val likeViewModel by viewModels<LikeViewModel>()
    val pelviVoViewModel by activityViewModels<PelviVoViewModel>()
    /**
     * Assigned in onCreateView, so every other member reads it only after the view exists.
     */
    lateinit var binding: EarnCoinsBinding

    /**
     * With DEFAULT_COUNT = 0 this starts as "0".
     */
    @JvmField var defaultCountText = DEFAULT_COUNT.toString()
    @JvmField var initialCount = 0
    private lateinit var rewardAdBonus: String

    /**
     * Loaded from prefs in onViewCreated; it is 1 when nothing is stored.
     */
    @JvmField var seeNextClickCount = 0
    @JvmField var campaignItem: CampaignItem? = null
    lateinit var loadingDialog: CheckingDialog


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EarnCoinsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes user info and the campaign once after the stored User_Liked flag is set, then
        // clears userLiked. A return from the campaign report only refetches the campaign. At most
        // one branch runs per resume.
        if (sharedPref.prefs.getBoolean("User_Liked", false)) {
            mainViewModel.fetchUserInfo()
            likeViewModel.fetchCampaign()
            sharedPref.userLiked = false
        } else if (sharedPref.cameFromCampaignReport) {
            sharedPref.cameFromCampaignReport = false
            likeViewModel.fetchCampaign()
        }
        // Runs on every resume, so a toggle changed elsewhere shows up when the screen comes back.
        if (sharedPref.autoPlayState) {
            binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
        } else {
            binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent("Bottom_Nav_Earn_Coin", null)

        // The count is stored as a string. A missing value becomes "1", and a stored value that is
        // not a number makes toInt throw.
        seeNextClickCount = (sharedPref.prefs.getString("SEE_NEXT_CLICK_COUNT", null)
            ?: "1").toInt()

        // Defaults to "25", so the button reads "+ 25 Coin".
        rewardAdBonus = sharedPref.prefs.getString("ADMOB_VIDEO_AD_REWARD_COINS", null) ?: "25"

        binding.contentCampaign.admobButton.text =
            "+ $rewardAdBonus Coin"

        binding.contentEmpty.btnRefresh.setOnClickListener {
            likeViewModel.fetchCampaign()
            mainViewModel.fetchUserInfo()
        }

        // One listener class serves all four buttons. The code 1 to 4 passed with this fragment
        // tells them apart.
        binding.contentCampaign.nextButton.setOnClickListener(PelviVoClickListener(this, 1))
        binding.contentCampaign.actionButton.setOnClickListener(PelviVoClickListener(this, 2))
        binding.contentCampaign.autoPlayIcon.setOnClickListener(PelviVoClickListener(this, 3))
        binding.contentCampaign.admobButton.setOnClickListener(PelviVoClickListener(this, 4))

        // Both view models drive the same progressBar, so the latest emission from either one
        // decides its visibility.
        likeViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        pelviVoViewModel.likeLoadingData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        likeViewModel.campaignLiveData.observe(viewLifecycleOwner, CampaignLoadedHandler(this))
        pelviVoViewModel.likeCampaignData.observe(viewLifecycleOwner, CampaignRefreshHandler(this))

        // EventObserver wraps the handler, so unauthorized navigation and toasts react to Event
        // values, not to raw LiveData updates.
        likeViewModel.navigate.observe(viewLifecycleOwner, EventObserver(UnauthorizedHandler(this)))
        likeViewModel.toastMessage.observe(viewLifecycleOwner, EventObserver { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        })

        // The error and reward flows are collected in separate coroutines tied to
        // viewLifecycleOwner at STARTED.
        viewLifecycleOwner.launchWithRepeatOnLifeCycle(Lifecycle.State.STARTED) {
            ErrorFlowCollector(this@PelviVoFragment2).collectErrorFlow()
        }
        viewLifecycleOwner.launchWithRepeatOnLifeCycle(Lifecycle.State.STARTED) {
            RewardFlowCollector(this@PelviVoFragment2).collectRewardFlow()
        }

        mainViewModel.skuDataListLive.observe(viewLifecycleOwner, BannerListHandler(this))
        mainViewModel.userInfo.observe(viewLifecycleOwner, AutoPlayTextUpdater(this))

        // This launch uses the fragment's lifecycleScope, not the view's, so it lasts across view
        // recreation until the fragment is destroyed.
        lifecycleScope.launch { BonusFlowCollector(this@PelviVoFragment2).collectBonusFlow() }

        // The ad load starts once per view creation, with LikeAdCallback receiving the result.
        rewardInterstitialAdLoader.loadAd(LikeAdCallback(this))


    }

    /**
     * Fills the card from item. Reward and viewDuration are shown as plain numbers, and btnText
     * and iconRes set the action button. The card is made visible only after all fields are set.
     */
    fun showCampaignItem(item: CampaignItem, btnText: String, iconRes: Int) {
        ImageLoader.loadImage(
            binding.contentCampaign.campaignImage,
            requireContext(),
            item.video.thumbnailUrl
        )

        binding.contentCampaign.txtCampaignName.text = item.video.title
        binding.contentCampaign.textCoins.text = item.reward.toString()
        binding.contentCampaign.textDuration.text = item.viewDuration.toString()
        binding.contentCampaign.actionButton.apply {
            text = btnText
            setIconResource(iconRes)
        }

        binding.contentCampaign.rootLayout.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_COUNT = 0
    }

    /**
     * Replaces the campaign card with the empty/error view; the text, image and refresh button
     * come from errorDialogMapper.
     */
    fun showError(errorEntity: ErrorEntity) {
        // Hide the campaign and loading views
        binding.contentCampaign.rootLayout.visibility = View.GONE
        // Hiding both the card and its container keeps stale campaign content from showing beside
        // the error.
        binding.layoutCampaign.visibility = View.GONE
        // INVISIBLE keeps the bar's layout space, unlike the GONE used by the loading observers.
        binding.progressBar.visibility = View.INVISIBLE

        // Always built as a LIKE error.
        val errorData = likeViewModel.errorDialogMapper.toErrorDialog(errorEntity, LikeType.LIKE)

        // Configure and show the error view
        binding.contentEmpty.rootLayout.visibility = View.VISIBLE
        binding.contentEmpty.apply {
            titleText.text = errorData.title
            descriptionText.text = errorData.description
            // The image load is skipped when no context is available, but the texts are still
            // updated.
            context?.let {
                ImageLoader.load(imageNoCampaign, it, errorData.image)
            }

            // When shown, the refresh button refetches the campaign and user info through the
            // listener set in onViewCreated.
            if (errorData.showRefreshButton) {
                btnRefresh.visibility = View.VISIBLE
            } else {
                btnRefresh.visibility = View.GONE
            }
        }
    }
}
