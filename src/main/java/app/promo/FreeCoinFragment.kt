/*
 * Shows the free-coin screen: reward tiles whose amounts come from config strings in shared
 * preferences, and a list of cross-promoted apps. Two view-model flows drive it: hotApps fills the
 * list and claimed reports a bonus claim, each showing a CheckingDialog while empty and dismissing
 * it on content or error. Installing a promoted app goes through onInstallClick, which stores the
 * app id and a pending-reward flag before opening the store link. onResume later finds the flag,
 * claims the APP_INSTALLATION bonus and clears it, and the claimed flow then removes that app from
 * the list.
 */
package app.promo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.RewardInterstitialAdLoader
import analytics.AnalyticsUtil
import app.binding.FragmentFreeCoinBinding
import purchase.PurchaseType
import app.boost2.CrossPromotionData
import app.boost2.ClaimedBonusData
import app.boost2.LoginData
import app.boost2.SnackBarData
import app.dialog.CheckingDialog
import types.BonusCategory
import types.MessageType
import prefs.PrefsUtils
import prefs.SharedPrefs
import app.ui.flow.ViewState
import app.util.showToast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.free_coin.FreeCoinViewModel
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class FreeCoinFragment : BaseHiltFragment(), CrossPromoAdapter.Listener {

    @Inject
    lateinit var crossPromotionAdapter: CrossPromoAdapter

    @Inject
    lateinit var defaultSharedPref: SharedPrefs

    @Inject
    lateinit var rewardInterstitialAdLoader: RewardInterstitialAdLoader

    /**
     * Scoped to this fragment, while mainViewModel below is shared with the host activity, which
     * is why user updates, snackbars and the login dialog go there.
     */
    val freeCoinViewModel: FreeCoinViewModel by viewModels()

    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Set in memory only by the two click callbacks; it stays empty until then, so onResume skips
     * the refresh, and the claimed collector passes it to removeApp.
     */
    var applicationId: String = ""
    /**
     * One field serves both flows, so content or an error from either flow dismisses whatever
     * dialog the other one showed.
     */
    private var checkingDialog: CheckingDialog? = null
    lateinit var loadingDialog: CheckingDialog

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onViewCreated and in
     * the claimed collector rely on running inside that span.
     */
    var binding: FragmentFreeCoinBinding? = null

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentFreeCoinBinding.bind(
        inflater.inflate(
            R.layout.fragment_free_coin,
            container,
            false
        )
    ).apply {
        binding = this
    }.root


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (applicationId.isNotEmpty()) {
            freeCoinViewModel.refreshData()
        }
        // The flag is written by onInstallClick before leaving for the store, so coming back to
        // this screen is what triggers the install claim.
        if (defaultSharedPref.sharedPreferences.getBoolean("_collect_app_install_reward_", false)) {
            val id = defaultSharedPref.sharedPreferences.getString("_application_id_", "")
            // The flag is cleared only together with a claim, so an empty stored id leaves it set
            // and every later resume checks again.
            if (!id.isNullOrEmpty()) {
                freeCoinViewModel.claimBonus(BonusCategory.APP_INSTALLATION)
                PrefsUtils.putBoolean(
                    defaultSharedPref.sharedPreferences,
                    "_collect_app_install_reward_",
                    false
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.recyclerViewCrossPromotion.also {
            it.adapter = crossPromotionAdapter
            it.setHasFixedSize(true)
        }
        crossPromotionAdapter.listener = this


        // The referral amount falls back to "2000" when the key is missing; a stored "500" shows
        // as "+ 500".
        binding!!.txtAmount.text = buildString {
            append("+ ")
            append(defaultSharedPref.sharedPreferences.getString("REFER_BONUS_COINS", null) ?: "2000")
        }
        binding!!.txtWatchCoin.text = buildString {
            append("+ ")
            append(defaultSharedPref.sharedPreferences.getString("ADMOB_VIDEO_AD_REWARD_COINS", null))
        }

        // toBoolean matches "true" ignoring case, and a missing key yields null, so only an
        // explicit true value shows the banner.
        if (defaultSharedPref.sharedPreferences.getString(
                "SHOW_GET_UP_TO_ONE_MILLION_COIN_BANNER", null
            )?.toBoolean() == true
        ) {
            binding!!.frameBanner.rootLayout.visibility = View.VISIBLE
        } else {
            binding!!.frameBanner.rootLayout.visibility = View.GONE
        }

        // Each tile gets the same listener type with the fragment and its own index: 0 for invite,
        // 1 for watch video, 2 for the banner.
        binding!!.layoutInviteFriend.setOnClickListener(
            RewardOptionClickListener(
                this, 0
            )
        )
        binding!!.layoutWatchVideo.setOnClickListener(
            RewardOptionClickListener(
                this, 1
            )
        )
        binding!!.frameBanner.rootLayout.setOnClickListener(
            RewardOptionClickListener(
                this, 2
            )
        )

        lifecycleScope.launch {
            freeCoinViewModel.hotApps.collect {
                when (it) {
                    is ViewState.EmptyState -> {
                        // An empty state is taken as loading, so a fresh CheckingDialog is shown
                        // until content or an error arrives.
                        checkingDialog = CheckingDialog.newInstance()
                        checkingDialog?.show(parentFragmentManager, CheckingDialog.TAG)
                    }

                    is ViewState.ContentState -> {
                        checkingDialog?.dismiss()
                        checkingDialog = null
                        // Content is expected to always carry a list; a null value would throw
                        // here.
                        crossPromotionAdapter.submitList(it.value!!)
                    }

                    is ViewState.ErrorState -> {
                        checkingDialog?.dismiss()
                        checkingDialog = null
                        mainViewModel.showSnackBar(
                            SnackBarData(
                                message = it.message,
                                category = MessageType.ERROR
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            freeCoinViewModel.claimed.collect {
                when (it) {
                    is ViewState.EmptyState -> {
                        checkingDialog = CheckingDialog.newInstance()
                        checkingDialog?.show(parentFragmentManager, CheckingDialog.TAG)
                    }

                    is ViewState.ContentState -> {
                        checkingDialog?.dismiss()
                        checkingDialog = null
                        // The returned user replaces the shared one, so balances shown elsewhere
                        // pick up the new coins.
                        mainViewModel.setUser(it.value!!.user)
                        // Only an install claim removes an app, using the id remembered from the
                        // last click.
                        if (it.value!!.bonusCategory == BonusCategory.APP_INSTALLATION) {
                            freeCoinViewModel.removeApp(applicationId)
                        }
                        binding!!.root.showMessageDialog(
                            message = when (it.value!!.bonusCategory) {
                                BonusCategory.REFER -> {
                                    getString(R.string.friend_invite_success_message)
                                }
                                BonusCategory.DAILY -> {
                                    getString(
                                        R.string.congratulations_you_get,
                                        "+ ${it.value!!.reward} coins"
                                    )
                                }
                                // The video message reads the video reward key itself; the reward
                                // getter has no VIDEO case and would fall back to the install
                                // bonus amount.
                                BonusCategory.VIDEO -> {
                                    getString(
                                        R.string.you_will_get_coins_in_5_minutes,
                                        defaultSharedPref.sharedPreferences.getString("ADMOB_VIDEO_AD_REWARD_COINS", null)
                                    )
                                }
                                else -> {
                                    getString(R.string.congratulations_you_get,
                                        "+ ${it.value!!.reward} coins")
                                }
                            },
                            src = when (it.value!!.bonusCategory) {
                                // Install and referral claims show the confetti picture; every
                                // other category shows the cloud picture.
                                BonusCategory.APP_INSTALLATION, BonusCategory.REFER -> {
                                    R.drawable.confetti
                                }
                                else -> {
                                    R.drawable.cloud_message
                                }
                            }
                        )
                    }

                    is ViewState.ErrorState -> {
                        // The error text is always the generic server message, not the message
                        // carried by the error state.
                        checkingDialog?.dismiss()
                        checkingDialog = null
                        mainViewModel.showSnackBar(
                            SnackBarData(
                                message = getString(R.string.msg_internal_server_wrong),
                                category = MessageType.ERROR
                            )
                        )
                    }
                }
            }
        }

        // Bound to the view lifecycle, so this collector stops when the view is destroyed, unlike
        // the two collectors above.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            RefreshFlowCollector(this@FreeCoinFragment)(this)
        }

        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), {

            })

        // Starts loading the reward interstitial as soon as the view exists, with a listener that
        // holds this fragment.
        rewardInterstitialAdLoader.loadAd(AdLoadListener(this))
    }

    override fun onInstallClick(crossPromotionData: CrossPromotionData) {
        // Only a signed-in user gets the id stored, both in memory and under "_application_id_",
        // and the install reward flagged, which onResume claims on the way back from the app's
        // store page; a missing token opens the login dialog instead.
        if (defaultSharedPref.getAuthToken() != null) {

            applicationId = crossPromotionData.applicationId
            PrefsUtils.putString(
                defaultSharedPref.sharedPreferences,
                "_application_id_",
                applicationId
            )
            PrefsUtils.putBoolean(defaultSharedPref.sharedPreferences, "_collect_app_install_reward_", true)
            onCollectClick(crossPromotionData)

        } else {

            mainViewModel.showLoginDialog(
                LoginData(
                    type = PurchaseType.NONE
                )
            )

        }
    }

    override fun onCollectClick(crossPromotionData: CrossPromotionData) {
        // Set again here because onInstallClick calls this directly, so the id is also current on
        // a plain collect.
        applicationId = crossPromotionData.applicationId
        val context = requireActivity()
        val url = crossPromotionData.url
        try {
            // An ACTION_VIEW intent lets whichever app handles the link open it, usually the store
            // or a browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exp: ActivityNotFoundException) {
            // ActivityNotFoundException means no installed app can handle the URL; the user gets a
            // toast and stays on this screen.
            context.showToast(
                context.getString(R.string.msg_app_not_found)
            )
            exp.printStackTrace()
        }
    }

    /** The coins a claimed bonus paid: the config amount of its category, as Main's bonus message reads it. */
    private val ClaimedBonusData.reward: String?
        get() = defaultSharedPref.sharedPreferences.getString(
            when (bonusCategory) {
                // The daily amount depends on the subscription: a subscribed user reads
                // VIP_DAILY_BONUS_COINS, so a stored "50" makes the message "+ 50 coins".
                BonusCategory.DAILY -> if (defaultSharedPref.getCheckSubscription()) "VIP_DAILY_BONUS_COINS" else "REGULAR_DAILY_BONUS_COINS"
                BonusCategory.ADMOB -> "ADMOB_VIDEO_AD_REWARD_COINS"
                else -> "APP_INSTALLATION_BONUS"
            }, null
        )
}

/** A message dialog: the picture [src] with the [message] under it, closed with OK. */
fun View.showMessageDialog(message: String, src: Int) {
    // A null click listener still dismisses the dialog on OK; adjustViewBounds keeps the picture's
    // aspect ratio inside the dialog.
    MaterialAlertDialogBuilder(context)
        .setView(ImageView(context).apply { setImageResource(src); adjustViewBounds = true })
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
