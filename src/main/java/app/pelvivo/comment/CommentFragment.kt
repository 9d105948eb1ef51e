/*
 * Shows one comment campaign to earn coins from, or an error panel in its place, inside a view
 * binding that onCreateView inflates and onViewCreated wires up. Loading state, campaign data,
 * auth events and toasts arrive through observers on CommentViewModel and PelviVoViewModel. Five
 * buttons share FragmentClickListener, told apart by an index from 0 to 4. An error from either
 * view model's flow clears the shared pelviVoViewModel.commentCampaign and swaps in the error
 * panel, and onResume refetches when shared prefs flag a finished comment or a return from a
 * campaign report.
 */
package app.pelvivo.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel
import com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.banner.PromotionFragment
import app.binding.EarnCoinsBinding
import app.dialog.CheckingDialog
import app.ext.launchWithRepeatOnLifeCycle as launchWithRepeatOnLifecycle
import app.ui.flow.EventObserver
import app.util.ImageLoader
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeVisible
import app.ads.RewardInterstitialAdLoader
import analytics.AnalyticsUtil
import javax.inject.Inject
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import types.LikeType

class CommentFragment : HiltBaseFragment() {

    /**
     * Set only in onCreateView and read with !!, so any access before the view exists throws.
     */
    @JvmField var binding: EarnCoinsBinding? = null
    val mainViewModel: MainViewModel by activityViewModels()
    val commentViewModel: CommentViewModel by viewModels()
    val pelviVoViewModel: PelviVoViewModel by activityViewModels()

    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader
    @Inject
    lateinit var sharedPref: SharedPrefs
    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    @JvmField var campaignItem: CampaignItem? = null
    @JvmField var clickCount = 0
    @JvmField var userCoins = "0"
    @JvmField var seeNextClickCount = 0
    lateinit var loadingDialog: CheckingDialog
    /**
     * Assigned in onViewCreated before the ad button label is built from it.
     */
    private lateinit var rewardAdBonus: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EarnCoinsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Only the first matching branch runs: if both flags are set, the User_Commented branch
        // wins and cameFromCampaignReport stays true until the next resume.
        when {
            sharedPref.prefs.getBoolean("User_Commented", false) -> {
                mainViewModel.fetchUserInfo()
                commentViewModel.fetchCampaign()
                // Clearing the flag makes the refetch happen once per finished comment rather than
                // on every resume.
                sharedPref.setUserCommented(false)
            }

            sharedPref.cameFromCampaignReport -> {
                sharedPref.cameFromCampaignReport = false
                commentViewModel.fetchCampaign()
            }
        }
        // Reapplied on every resume so the icon reflects a toggle state changed while the fragment
        // was paused.
        if (sharedPref.autoPlayState) {
            binding!!.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
        } else {
            binding!!.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent(
            "Bottom_Nav_Earn_Coin",
            null
        )
        // A missing pref falls back to "1", giving 1; a stored value that is not an integer makes
        // toInt throw here.
        seeNextClickCount = (sharedPref.prefs.getString(
            "SEE_NEXT_CLICK_COUNT",
            null
        ) ?: "1").toInt()
        // With no stored value, the label reads "+ 25 Coin".
        rewardAdBonus =
            sharedPref.prefs.getString("ADMOB_VIDEO_AD_REWARD_COINS", null) ?: "25"
        binding!!.contentCampaign.admobButton.text = "+ $rewardAdBonus Coin"

        // The index tells the shared listener which button was tapped: 0 refresh, 1 next, 2
        // action, 3 auto-play, 4 ad.
        binding!!.contentEmpty.btnRefresh.setOnClickListener(FragmentClickListener(this, 0))
        binding!!.contentCampaign.nextButton.setOnClickListener(FragmentClickListener(this, 1))
        binding!!.contentCampaign.actionButton.setOnClickListener(FragmentClickListener(this, 2))
        binding!!.contentCampaign.autoPlayIcon.setOnClickListener(FragmentClickListener(this, 3))
        binding!!.contentCampaign.admobButton.setOnClickListener(FragmentClickListener(this, 4))

        // Both loading and campaign sources are observed, one per view model, with a separate
        // handler for each.
        commentViewModel.campaignLoadingData.observe(viewLifecycleOwner, ProgressBarVisibilityObserver(this))
        pelviVoViewModel.commentLoadingData.observe(viewLifecycleOwner, ProgressCardVisibilityObserver(this))
        commentViewModel.commentCampaignData.observe(viewLifecycleOwner, CampaignRewardHandler(this))
        pelviVoViewModel.commentCampaignData.observe(viewLifecycleOwner, CommentCampaignHandler(this))
        commentViewModel.authRequiredEventData.observe(
            viewLifecycleOwner,
            EventObserver(UnauthorizedHandler(this))
        )
        commentViewModel.toastMessage.observe(
            viewLifecycleOwner,
            EventObserver(ToastMessageHandler(this))
        )

        launchWithRepeatOnLifecycle(
            viewLifecycleOwner,
            State.STARTED
        ) {
            // Null emissions are ignored; a non-null error first drops the current campaign, then
            // shows the error panel.
            collectFlow(commentViewModel.commentErrorData) {
                if (it != null) {
                    pelviVoViewModel.commentCampaign.value = null
                    showError(it)
                }
            }
        }
        launchWithRepeatOnLifecycle(
            viewLifecycleOwner,
            State.STARTED
        ) {
            collectFlow(pelviVoViewModel.commentErrorData) {
                if (it != null) {
                    pelviVoViewModel.commentCampaign.value = null
                    showError(it)
                }
            }
        }

        // An empty list hides the banner; otherwise a PromotionFragment built from a copy of the
        // list replaces the banner frame.
        mainViewModel.skuDataListLive.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                try {
                    childFragmentManager.beginTransaction().apply {
                        replace(R.id.frame_banner, PromotionFragment(ArrayList(it)))
                        commit()
                    }
                    binding!!.frameBanner.makeVisible()
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding!!.frameBanner.makeGone()
                }
            } else {
                binding!!.frameBanner.makeGone()
            }
        }
        mainViewModel.userInfo.observe(viewLifecycleOwner, Observer(UserBalanceObserver(this)))

        // Launched in the fragment's own lifecycleScope rather than the view's, so it is not bound
        // to the view lifecycle like the flows above.
        lifecycleScope.launch { collectCommentLiveData() }

        // A new ad load starts each time the view is created, with results going to
        // CommentAdListener.
        rewardInterstitialAdLoader.loadAd(
            CommentAdListener(this)
        )
    }

    /**
     * Hides the campaign card and progress bar, then fills the empty panel from the mapped error.
     */
    private fun showError(errorData: ErrorEntity?) {
        binding!!.contentCampaign.rootLayout.isVisible = false
        binding!!.layoutCampaign.isVisible = false
        binding!!.progressBar.isInvisible = true
        // A null error maps as ErrorEntity.Unknown; errorDialogMapper must already be set, since
        // !! throws otherwise.
        val errorViewData = commentViewModel.errorDialogMapper!!.toErrorDialog(errorData ?: ErrorEntity.Unknown, LikeType.COMMENT)
        with(binding!!.contentEmpty) {
            rootLayout.isVisible = true
            titleText.text = errorViewData.title
            descriptionText.text = errorViewData.description
            // If the fragment is detached and has no context, the text is still set but the image
            // is skipped.
            context?.let {
                ImageLoader.load(
                    imageNoCampaign,
                    it,
                    errorViewData.image
                )
            }
            // The refresh button is shown or hidden to match the mapped error's flag each time.
            if (errorViewData.showRefreshButton)
                btnRefresh.isVisible = true
            else btnRefresh.isVisible = false
        }
    }

    /**
     * The caller picks the action button's label and icon; this only fills the card and makes it
     * visible.
     */
    fun showCampaign(
        campaignItem: CampaignItem,
        buttonTextValue: String,
        buttonResourceId: Int
    ) {
        with(binding!!.contentCampaign) {
            txtCampaignName.text = campaignItem.video.title
            ImageLoader.loadImage(campaignImage, requireContext(), campaignItem.video.thumbnailUrl)
            // Reward and view duration are shown as their raw toString values, with no units or
            // formatting.
            textCoins.text = campaignItem.reward.toString()
            textDuration.text = campaignItem.viewDuration.toString()
            actionButton.apply {
                text = buttonTextValue
                setIconResource(buttonResourceId)
            }
            rootLayout.isVisible = true
        }
    }

}
