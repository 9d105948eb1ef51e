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
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel
import com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.banner.PromotionFragment
import app.binding.EarnCoinsBinding
import app.dialog.CheckingDialog
import app.ext.launchWithRepeatOnLifecycle
import app.ui.flow.EventObserver
import app.util.ImageLoader
import app.util2.CommonUtils
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeVisible
import app.ads.RewardInterstitialAdLoader
import app.analytics.AnalyticsUtil
import javax.inject.Inject
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import types.LikeType

class CommentFragment : HiltBaseFragment() {

    private var binding: EarnCoinsBinding? = null
    private val mainViewModel: MainViewModel by activityViewModels()
    private val commentViewModel: CommentViewModel by viewModels()
    private val pelviVoViewModel: PelviVoViewModel by activityViewModels()

    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader
    @Inject
    lateinit var sharedPref: SharedPrefs
    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    private var campaignItem: CampaignItem? = null
    private var pendingCount = 0
    private var lastCount = "0"
    private var seeNextClickCount = 0
    private var adPlaceholder: CheckingDialog? = null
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
        when {
            // The branches are exclusive: when both flags are set, only the commented flag is
            // handled and cleared, and the report flag waits for a later resume.
            sharedPref.prefs.getBoolean("User_Commented", false) -> {
                mainViewModel.fetchUserInfo()
                commentViewModel.fetchCampaign()
                // Cleared after the refresh so the refetch happens once per return from
                // commenting.
                sharedPref.setUserCommented(false)
            }

            sharedPref.cameFromCampaignReport -> {
                sharedPref.cameFromCampaignReport = false
                commentViewModel.fetchCampaign()
            }
        }
        // Re-read on every resume so the icon matches a setting that may have changed while the
        // fragment was in the background.
        if (sharedPref.autoPlayState) {
            binding!!.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
        } else {
            binding!!.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent(
            "Bottom_Nav_Earn_Coin",
            null
        )
        // A stored value that is not an integer makes toInt throw; only an absent key falls back
        // to "1".
        seeNextClickCount = (sharedPref.prefs.getString(
            "SEE_NEXT_CLICK_COUNT",
            null
        ) ?: "1").toInt()
        // With no stored value the button reads "+ 25 Coin".
        rewardAdBonus =
            sharedPref.prefs.getString("ADMOB_VIDEO_AD_REWARD_COINS", null) ?: "25"
        binding!!.campaignContent.admobButton.text = "+ $rewardAdBonus Coin"

        binding!!.emptyContent.btnRefresh.setOnClickListener { commentViewModel.fetchCampaign() }
        binding!!.campaignContent.nextButton.setOnClickListener {
            // Counted before the null check, so a click with no campaign still raises the pending
            // count.
            pendingCount++
            if (campaignItem?.id == null) return@setOnClickListener
            commentViewModel.viewNextComment(
                campaignItem = campaignItem!!
            )
        }
        binding!!.campaignContent.actionButton.setOnClickListener {
            pendingCount++
            pelviVoViewModel.setCommmentCampaign(campaignItem)
        }
        binding!!.campaignContent.autoPlayIcon.setOnClickListener {
            sharedPref.apply {
                autoPlayState =
                    if (autoPlayState) {
                        binding!!.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off)
                        false
                    } else {
                        binding!!.campaignContent.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on)
                        true
                    }
            }
        }
        binding!!.campaignContent.admobButton.setOnClickListener {
            lastCount = "0"
            pelviVoViewModel.setLoadingData(true)
            // If a load callback already exists, onAdLoaded is called on it directly and no new
            // load starts; otherwise a fresh load begins with a new listener.
            rewardInterstitialAdLoader.adLoadCallback?.run {
                onAdLoaded()
            } ?: rewardInterstitialAdLoader.load(
                CommentAdListener(this)
            )
        }

        commentViewModel.campaignLoadingData.observe(viewLifecycleOwner) {
            Utility.manageProgressBar(binding?.progressBar, it, it.successData)
        }
        pelviVoViewModel.commentLoadingData.observe(viewLifecycleOwner) {
            binding?.campaignContent?.loader?.isVisible = it.successData
        }
        commentViewModel.commentCampaignData.observe(viewLifecycleOwner) {
            it.successData?.let { campaignItem ->
                this.campaignItem = campaignItem
                showCampaign(campaignItem, "START", R.drawable.ic_youtube_action_button)
                // Each newly shown campaign starts the count again from "0".
                lastCount = "0"
            } ?: showError(it.errorData)
        }
        pelviVoViewModel.commentCampaignData.observe(viewLifecycleOwner) {
            it.successData?.let {
                // The counter gates opening the video: a success value that LiveData hands over
                // again (for example when the view is rebuilt) finds the counter at zero and does
                // not reopen YouTube.
                if (pendingCount > 0) {
                    pendingCount--
                    launchWithRepeatOnLifecycle(
                        lifecycleOwner = viewLifecycleOwner,
                        minActiveState = Lifecycle.State.STARTED
                    ) {
                        PlayStoreUtil.openYTVideoWithPackageName(
                            requireActivity(),
                            it.video.videoIdValue,
                            Constants.YOUTUBE_PACKAGE_NAME
                        )
                    }
                }
            } ?: showError(it.errorData)
        }
        commentViewModel.authRequiredEventData.observe(
            viewLifecycleOwner,
            EventObserver(CommentResetHandler(this))
        )
        commentViewModel.toastMessage.observe(
            viewLifecycleOwner,
            EventObserver(CommentInputHandler(this))
        )

        launchWithRepeatOnLifecycle(
            viewLifecycleOwner,
            State.STARTED
        ) {
            collectFlow(commentViewModel.commentErrorData) {
                if (it != null) {
                    // Clears the activity-scoped campaign before the error view is shown; the same
                    // step runs for both error flows.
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

        mainViewModel.skuDataListLive.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // Any exception while adding the banner hides its frame instead of crashing the
                // screen; an empty list hides it as well.
                try {
                    childFragmentManager.beginTransaction().apply {
                        // The banner fragment receives a new ArrayList copy of the list.
                        replace(R.id.frame_banner, PromotionFragment(ArrayList(it)))
                        commit()
                    }
                    makeVisible(binding!!.frameBanner)
                } catch (e: Exception) {
                    e.printStackTrace()
                    makeGone(binding!!.frameBanner)
                }
            } else {
                makeGone(binding!!.frameBanner)
            }
        }
        mainViewModel.userInfo.observe(viewLifecycleOwner, Observer(UserBalanceObserver(this)))

        CommonUtils.getLifecycleCoroutineScope(this).launch {
            // These collectors run only while the fragment is resumed and are cancelled when it
            // pauses.
            repeatingJobOnLifecycle(State.RESUMED) {
                launch {
                    collectFlow(commentViewModel.autoNextCommentToDisplay) {
                        // Only the stored item is replaced here; nothing is redrawn, so the next
                        // click acts on the new item.
                        campaignItem = it
                    }
                }

                launch {
                    collectFlow(commentViewModel.showError) {
                        if (it) {
                            launchWithRepeatOnLifecycle(
                                viewLifecycleOwner,
                                State.STARTED
                            ) {
                                app.util.DialogUtil.showCommentError(requireContext(),
                                    pelviVoViewModel.showError.value, pelviVoViewModel.videoHasError.value ?: true,
                                    {},
                                    {})
                            }
                        }
                    }
                }
            }
        }

        // Starts an ad load as soon as the view exists, so the reward button may find a callback
        // already set.
        rewardInterstitialAdLoader.load(
            CommentAdListener(this)
        )
    }

    /**
     * Hides the campaign views and shows the empty view with text, image and refresh button built
     * from the error.
     */
    private fun showError(errorData: ErrorEntity?) {
        binding!!.campaignContent.rootLayout.isVisible = false
        binding!!.layoutCampaign.isVisible = false
        // isInvisible keeps the progress bar's layout space, unlike the isVisible calls above.
        binding!!.progressBar.isInvisible = true
        val errorViewData = with(commentViewModel.commentTemplates) {
            buildErrorData(
                errorData = errorData,
                key = LikeType.COMMENT
            )
        }
        with(binding!!.emptyContent) {
            rootLayout.isVisible = true
            titleText.text = errorViewData.title
            descriptionText.text = errorViewData.description
            // When the fragment has no context, the image is skipped and the texts are still set.
            context?.let {
                ImageLoader.loadNoCampaignImage(
                    imageNoCampaign,
                    it,
                    errorViewData.image
                )
            }
            if (errorViewData.showRefreshButton)
                btnRefresh.isVisible = true
            else btnRefresh.isVisible = false
        }
    }

    private fun showCampaign(
        campaignItem: CampaignItem,
        buttonTextValue: String,
        buttonResoucreId: Int
    ) {
        with(binding!!.campaignContent) {
            durationText.text = campaignItem.video.title
            ImageLoader.loadImage(imgCampaignImage, requireContext(), campaignItem.video.thumbnailUrl)
            autoPlayText.text = campaignItem.reward.toString()
            coinsText.text = campaignItem.viewDuration.toString()
            actionButton.apply {
                text = buttonTextValue
                setIconResource(buttonResoucreId)
            }
            rootLayout.isVisible = true
        }
    }

}
