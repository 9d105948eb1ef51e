/*
 * Lets the user spend one kind of balance on a campaign for a video. The kind and the starting
 * video come from intent extras, with the video as Gson JSON. The history list, the amount picker
 * and the create dialog feed the view model, and its LiveData events go to handler objects built
 * around this activity. An AdController, made in onCreate with a listener bound to this activity,
 * is destroyed along with the activity.
 */
package com.zalraro.sub_for_sub.ui.wallet

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.AdController
import app.base.HiltActivity
import app.binding.ActivityWalletBinding
import app.dialog.CheckingDialog
import app.dialog.ErrorDialogFragment
import app.dialog.NumberPickerDialog
import app.ext.loadUrlImage
import app.ui.flow.EventObserver
import app.util.showSnackbar
import app.util.signOutGoogle
import app.wallet.handler.AdLoadHandler
import app.wallet.handler.BillingStatsHandler
import app.wallet.handler.CampaignCreateDialogListener
import app.wallet.handler.CampaignDedupHandler
import app.wallet.handler.CampaignTagsCollector
import app.wallet.handler.DialogValueListener
import app.wallet.handler.ErrorMessageHandler
import app.wallet.handler.ProgressVisibilityHandler
import app.wallet.handler.RegisterFlowsCollector
import app.wallet.handler.WalletCampaignAdListener
import app.wallet.handler.WalletActivityInjector
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.ui.link.CampaignHistoryAdapter
import kotlinx.coroutines.launch
import prefs.SharedPrefs

/**
 * Wallet screen: spends the user's balance of one kind (tag: "like", "subscribe", "view" or
 * "comment") on a campaign for a video, then shows an ad unless the user is ad-free.
 */
class WalletActivity : HiltActivity(), CampaignHistoryAdapter.OnCampaignClickListener {

    lateinit var binding: ActivityWalletBinding
    private val viewModel: WalletViewModel by viewModels()

    lateinit var sharedPref: SharedPrefs
    lateinit var gson: Gson

    /**
     * Empty when the intent carries no tag extra.
     */
    var tag: String = ""
    /**
     * Unset until showVideo runs; showCreateDialog checks it before use.
     */
    lateinit var video: VideoResponse
    /**
     * The amount picker opens at this index of options.
     */
    var selectedIndex = 0
    /**
     * While this is null, tapping the amount does nothing.
     */
    var options: Array<String?>? = null
    lateinit var loadingDialog: CheckingDialog

    private val campaignAdapter = CampaignHistoryAdapter()
    private lateinit var walletAd: AdController

    override fun inject(component: Any) {
        (component as WalletActivityInjector).inject(this)
    }

    fun viewModel(): WalletViewModel = viewModel

    fun campaignAdapter(): CampaignHistoryAdapter = campaignAdapter

    fun adStatus(): SharedPrefs = sharedPref

    fun adController(): AdController = walletAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tag = intent.getStringExtra("_WALLET_ACTIVITY_TAG_") ?: ""
        // Without the data extra, video stays unset, and creating a campaign shows the
        // invalid-link message.
        intent.getStringExtra("_WALLET_ACTIVITY_DATA_")?.let {
            showVideo(gson.fromJson(it, VideoResponse::class.java))
        }
        walletAd = AdController(this, WalletCampaignAdListener(this))

        campaignAdapter.listener = this
        binding.recyclerHistory.adapter = campaignAdapter
        binding.amountView.setOnClickListener { showAmountPicker() }
        binding.btnCreate.setOnClickListener { showCreateDialog() }

        // The observers use this activity as owner, so their handlers run only while it is
        // started.
        viewModel.mutableUser.observe(this) { BillingStatsHandler(this)(it) }
        viewModel.mutableCampaigns.observe(this) { CampaignDedupHandler(this)(it) }
        viewModel.errorMessage.observe(this, EventObserver { ErrorMessageHandler(this)(it) })
        viewModel.subscribed.observe(this, EventObserver { ProgressVisibilityHandler(this)(it) })
        viewModel.message.observe(this, EventObserver { AdLoadHandler(this)(it) })
        // This event signs the user out of Google.
        viewModel.mutableRedeemEvent.observe(this, EventObserver { signOutGoogle() })

        // Both collectors are cancelled with lifecycleScope when the activity is destroyed.
        lifecycleScope.launch { CampaignTagsCollector(this@WalletActivity).collectTags() }
        lifecycleScope.launch { RegisterFlowsCollector(this@WalletActivity).collectFlows() }
    }

    override fun onDestroy() {
        // walletAd is lateinit, so if onCreate ended before creating it, destroy is skipped.
        if (::walletAd.isInitialized) {
            walletAd.destroy()
        }
        super.onDestroy()
    }

    fun showVideo(videoResponse: VideoResponse) {
        // Stores the video for the create dialog and shows its titles and thumbnail; a later call
        // replaces it.
        video = videoResponse
        binding.textVideoTitle.text = videoResponse.videoTitle
        binding.textChannelTitle.text = videoResponse.channelTitle
        binding.imageVideo.loadUrlImage(this, videoResponse.videoThumbnail)
    }

    /** A history row checks that campaign's video by its id; a valid one becomes the campaign's video. */
    override fun onCampaignClick(item: CampaignItem) {
        // Passes no link, only the uid of the campaign's video.
        WalletViewModel.loadVideos(viewModel, null, item.video.uid)
    }

    /** The amounts the balance allows, chosen through DialogValueListener. */
    private fun showAmountPicker() {
        // With no options yet, no dialog opens.
        val items = options ?: return
        val dialog = NumberPickerDialog()
        // The picker opens at selectedIndex and is given this wallet's tag.
        dialog.pickerTag = tag
        dialog.pickerPosition = selectedIndex
        dialog.pickerItems = items
        dialog.pickerListener = DialogValueListener(this)
        dialog.show(supportFragmentManager, "Amount Picker Dialog")
    }

    /** Confirms the campaign; CampaignCreateDialogListener creates it. */
    private fun showCreateDialog() {
        // A campaign needs a video; without one, the error snackbar is shown instead of the
        // dialog.
        if (!::video.isInitialized) {
            showMessage(this, getString(R.string.invalid_insert_link), "Error")
            return
        }
        val dialog = ErrorDialogFragment()
        // The message is filled with the amount text as shown and the raw tag, for example "100"
        // and "like".
        dialog.setDialogContent(
            getString(R.string.title_wallet_create),
            getString(R.string.msg_wallet_create, binding.amountView.text, tag),
            getString(R.string.label_ok),
            getString(R.string.label_cancel)
        )
        dialog.listener = CampaignCreateDialogListener(this)
        dialog.show(supportFragmentManager, "Campaign Create Dialog")
    }

    companion object {
        @JvmStatic
        fun showMessage(activity: WalletActivity, message: String, type: String) {
            // Reads activity.binding, so it must be called only after onCreate has inflated it.
            showSnackbar(activity, activity.binding.root, message, type).show()
        }
    }
}
