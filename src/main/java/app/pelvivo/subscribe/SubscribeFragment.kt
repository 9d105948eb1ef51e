/*
 * Runs the subscribe earn-coin screen: it inflates the binding, wires five click targets and
 * observes loading, campaign, navigation, toast, error, promotion and user-info streams from three
 * view models. Campaign data and errors switch the view between the campaign card and the empty
 * layout through showCampaignItem and showErrorState. onResume refetches data according to
 * one-shot preference flags, clearing each after use, and syncs the autoplay icon. Counters and
 * the current campaign are public fields.
 */
package app.pelvivo.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel
import com.zalraro.sub_for_sub.ui.earn_coin.subscribe.SubscribeViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.util.ImageLoader
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeVisible
import app.ext.launchWithRepeatOnLifeCycle as launchWithRepeatOnLifecycle
import app.ui.flow.EventObserver
import app.binding.EarnCoinsBinding
import app.dialog.CheckingDialog
import app.banner.PromotionFragment
import analytics.AnalyticsUtil
import prefs.SharedPrefs
import app.ads.RewardInterstitialAdLoader
import types.LikeType
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Earn-coin screen for subscribe campaigns. Loading, campaign and error state come from both the
 * fragment-scoped SubscribeViewModel and the activity-scoped PelviVoViewModel, so either source
 * can replace what is shown.
 */
class SubscribeFragment : BaseHiltFragment() {
    /**
     * Activity-scoped view models outlive this fragment and are shared with the activity's other
     * fragments; subscribeViewModel is recreated with the fragment.
     */
    val mainViewModel by activityViewModels<MainViewModel>()
    val subscribeViewModel by viewModels<SubscribeViewModel>()
    val pelviVoViewModel by activityViewModels<PelviVoViewModel>()

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    @JvmField var userCoins = "0"
    @JvmField var currentCampaign: CampaignItem? = null

    /**
     * seeNextClickCount is replaced in onViewCreated from preferences, defaulting to 1 when none
     * is stored.
     */
    @JvmField var clickCount = 0
    @JvmField var seeNextClickCount = 0

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rewardAdBonus: String
    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader
    lateinit var loadingDialog: CheckingDialog
    lateinit var binding: EarnCoinsBinding

    @Inject
    lateinit var sharedPref: SharedPrefs

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = EarnCoinsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Both flags are one-shot and cleared after use. Because of the else-if, when both are set
        // only the subscribed flag is cleared, and the report flag stays for a later resume.
        if (sharedPref.preferences.getBoolean("User_Subscribed", false)) {
            mainViewModel.fetchUserInfo()
            subscribeViewModel.fetchCampaign()
            sharedPref.setUserSubscribed(false)
        } else if (sharedPref.getCameFromCampaignReport()) {
            sharedPref.setCameFromCampaignReport(false)
            subscribeViewModel.fetchCampaign()
        }

        // Set on every resume so that a toggle state changed while the screen was hidden is
        // reflected.
        if (sharedPref.getAutoPlayState()) {
            binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
        } else {
            binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent("Bottom_Nav_Earn_Coin", null)

        // Retrieve and parse the see next click count
        seeNextClickCount = Integer.parseInt(
            sharedPref.preferences.getString("SEE_NEXT_CLICK_COUNT", null) ?: "1"
        )
        // The stored string is shown verbatim, so the default gives "+ 25 Coin".
        rewardAdBonus = sharedPref.preferences.getString(
            "ADMOB_VIDEO_AD_REWARD_COINS",
            null
        ) ?: "25"

        // Setup UI
        binding.contentCampaign.admobButton.text = "+ ${rewardAdBonus} Coin"

        // Setup Listeners
        binding.contentEmpty.btnRefresh.setOnClickListener(FragmentClickListener(this, 0))
        binding.contentCampaign.nextButton.setOnClickListener(FragmentClickListener(this, 1))
        binding.contentCampaign.actionButton.setOnClickListener(FragmentClickListener(this, 2))
        binding.contentCampaign.autoPlayIcon.setOnClickListener(FragmentClickListener(this, 3))
        binding.contentCampaign.admobButton.setOnClickListener(FragmentClickListener(this, 4))

        // Both sources drive the same views, so the one that emits last decides what is shown.
        subscribeViewModel.loading.observe(viewLifecycleOwner, LoadingVisibilityObserver(this))
        pelviVoViewModel.subscribeLoadingData.observe(viewLifecycleOwner, LoadingVisibilityObserverAlt(this))

        subscribeViewModel.campaignLiveData.observe(viewLifecycleOwner, CampaignItemObserver(this))
        pelviVoViewModel.subscribeCampaignData.observe(viewLifecycleOwner, CampaignItemObserverAlt(this))

        subscribeViewModel.navigate.observe(viewLifecycleOwner, EventObserver(UnauthorizedObserver(this)))
        subscribeViewModel.toastMessage.observe(viewLifecycleOwner, EventObserver(OnMessageObserver(this)))

        viewLifecycleOwner.launchWithRepeatOnLifecycle(Lifecycle.State.STARTED) { ErrorFlowCollector(this@SubscribeFragment).collect() }

        viewLifecycleOwner.launchWithRepeatOnLifecycle(Lifecycle.State.STARTED) {
            pelviVoViewModel.subscribeErrorData.collectFlow {
                // Null errors are ignored. The shared campaign value is cleared before the error
                // layout replaces the card.
                if (it != null) {
                    pelviVoViewModel.subscribeCampaign.value = null
                    showErrorState(it)
                }
            }
        }

        mainViewModel.skuDataListLive.observe(viewLifecycleOwner) {
            // An empty list, or any exception from the transaction, leaves the banner frame gone
            // instead of showing an empty promotion area.
            if (it.isNotEmpty()) {
                try {
                    childFragmentManager.commit {
                        replace(R.id.frame_banner, PromotionFragment(it.toMutableList()))
                    }
                    binding.frameBanner.makeVisible()
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.frameBanner.makeGone()
                }
            } else {
                binding.frameBanner.makeGone()
            }
        }

        mainViewModel.userInfo.observe(viewLifecycleOwner, UpdateAutoPlayLabel(this))

        // This collection runs in the fragment's lifecycleScope, not the view's, so it is not tied
        // to STARTED and lasts until the fragment is destroyed.
        lifecycleScope.launch { ResultFlowCollector(this@SubscribeFragment).collect() }

        // A new ad load is requested each time the view is created.
        rewardInterstitialAdLoader.loadAd(SubscribeAdListener(this))
    }

    /**
     * Hides the campaign card and layouts and fills the empty layout from the spec mapped for
     * LikeType.SUBSCRIBE. The progress bar becomes invisible, not gone, so it keeps its space.
     */
    fun showErrorState(errorState: ErrorEntity) {
        binding.contentCampaign.rootLayout.isVisible = false
        binding.layoutCampaign.isVisible = false
        binding.progressBar.isInvisible = true

        val errorSpec = subscribeViewModel.errorDialogMapper.toErrorDialog(errorState, LikeType.SUBSCRIBE)
        binding.contentEmpty.run {
            rootLayout.isVisible = true
            titleText.text = errorSpec.title
            descriptionText.text = errorSpec.description
            // The image loads only while attached to a context; the texts are set either way.
            context?.let {
                ImageLoader.load(imageNoCampaign, it, errorSpec.image)
            }
            btnRefresh.isVisible = errorSpec.showRefreshButton
        }
    }

    /**
     * Binds title, thumbnail, reward and duration (both as plain toString) and the button's text
     * and icon. requireContext throws if the fragment is detached, unlike showErrorState, which
     * skips the image.
     */
    fun showCampaignItem(data: CampaignItem, buttonText: String, @DrawableRes iconID: Int) {
        binding.contentCampaign.run {
            txtCampaignName.text = data.video.title
            ImageLoader.loadImage(campaignImage, requireContext(), data.video.thumbnailUrl)
            textCoins.text = data.reward.toString()
            textDuration.text = data.viewDuration.toString()
            actionButton.text = buttonText
            actionButton.setIconResource(iconID)
        }
        binding.contentCampaign.rootLayout.isVisible = true
    }
}
