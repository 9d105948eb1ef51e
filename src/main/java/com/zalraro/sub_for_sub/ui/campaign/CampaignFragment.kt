/*
 * Shows the user's campaigns in a list, with a sign-in empty state when no auth token is stored,
 * and turns taps on campaign rows into server requests or a move to the details screen. The layout
 * is bound by hand in onCreateView. onViewCreated then wires the adapter, LiveData observers, flow
 * collectors, button listeners and the pull-to-refresh listener onto that binding, so binding must
 * be set before any other callback uses it. Recreate, remove and report go through a confirmation
 * dialog, while status changes are sent at once. Each action records its kind in pendingAction
 * before its request is launched in the campaign view model's scope.
 */
package com.zalraro.sub_for_sub.ui.campaign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import ba.CampaignAdapter
import app.auth.callbacks.CallbackObserver
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import analytics.AnalyticsUtil
import app.util3.makeGone
import app.util3.makeVisible
import com.google.gson.Gson
import prefs.SharedPrefs
import prefs.saveBoolean
import campaign.CampaignListLambda
import campaign.CampaignStateLambda
import campaign.syncFlowCollector
import campaign.ClickListener
import campaign.errorStateCollector
import campaign.ProgressBarVisibilityLambda
import campaign.UnauthorizedStateLambda
import campaign.recreateCampaignCoroutine
import campaign.removeCampaignCoroutine
import campaign.reportCampaignCoroutine
import campaign.StatusChangeCoroutine
import campaign.HiltCampaignFragment
import campaign.UserUpdateLambda
import app.binding.FragmentCampaignBinding
import app.binding.EmptyStateBinding
import javax.inject.Inject
import app.dialog.BaseDialogFragment
import app.dialog.ErrorDialogFragment
import kotlinx.coroutines.launch
import m0.CampaignRefreshListener
import okhttp3.MultipartBody
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.flow.EventObserver
import y8.CampaignStatus
import app.ext.launchWithRepeatOnLifeCycle

/**
 * Registered as the adapter's listener in onViewCreated and cleared in onDestroyView, so the
 * injected adapter only calls back into this fragment while a view exists.
 */
class CampaignFragment : HiltCampaignFragment(), CampaignAdapter.Listener {
    /**
     * Set only by onCreateView; reading it earlier, for example from onResume or onPause before a
     * view exists, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCampaignBinding
    /**
     * Nothing in this class assigns it; while it is null, onRecreateClick treats the coin balance
     * as 0.
     */
    var user: User? = null
    /**
     * Holds the last action started from this screen, starting at NONE; each path sets it before
     * launching its request, so it already holds the new status while that request runs.
     */
    var pendingAction: CampaignStatus = CampaignStatus.NONE

    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var campaignAdapter: CampaignAdapter

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * Scoped to this fragment, so the campaign list and loading state survive configuration
     * changes but not the fragment's removal.
     */
    val campaignViewModel: CampaignViewModel by viewModels()

    /**
     * Scoped to the host activity, so user info and error messages come from the same instance
     * that other fragments of that activity use.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the caller attaches the returned root.
        val view = inflater.inflate(R.layout.fragment_campaign, container, false)

        //Bind required views, remembering the first one that is missing
        var missingId = R.id.group_no_content
        val groupNoContentView = ViewBindings.findChildViewById<View>(view, R.id.group_no_content)
        if (groupNoContentView != null) {
            val groupNoContent = EmptyStateBinding.bind(groupNoContentView)
            // Each step sets missingId to the id it is about to look up, so when a lookup returns
            // null, missingId names exactly that view; e.g. if recycler_view is absent, the
            // exception names recycler_view, not a view checked earlier.
            missingId = R.id.guideline_bottom
            val guidelineBottom = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_bottom)
            if (guidelineBottom != null) {
                missingId = R.id.guideline_end
                val guidelineEnd = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end)
                if (guidelineEnd != null) {
                    missingId = R.id.guideline_start
                    val guidelineStart = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start)
                    if (guidelineStart != null) {
                        missingId = R.id.guideline_top
                        val guidelineTop = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_top)
                        if (guidelineTop != null) {
                            missingId = R.id.progress_bar
                            val progressBar =
                                ViewBindings.findChildViewById<MaterialCardView>(view, R.id.progress_bar)
                            if (progressBar != null) {
                                missingId = R.id.recycler_view
                                val recyclerView =
                                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                                if (recyclerView != null) {
                                    missingId = R.id.swipe_refresh
                                    val swipeRefresh =
                                        ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                                    if (swipeRefresh != null) {
                                        // The cast throws ClassCastException if the layout root is
                                        // not a ConstraintLayout; every child passed here has
                                        // already been checked as non-null.
                                        val newBinding = FragmentCampaignBinding(
                                            view as ConstraintLayout, groupNoContent, guidelineBottom,
                                            guidelineEnd, guidelineStart, guidelineTop, progressBar,
                                            recyclerView, swipeRefresh
                                        )
                                        binding = newBinding
                                        return newBinding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/name form, so the message identifies the
        // layout entry that lacks the view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Clearing the listener stops the injected adapter from calling back into this fragment after
     * its view is gone; onViewCreated sets it again for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //Destroy Listener
        campaignAdapter.listener = null
    }

    override fun onResume() {
        super.onResume()
        // onPause turns pull-to-refresh off; it is turned on again here.
        binding.swipeRefresh.isEnabled = true
        // A null token is the only signed-out check here, and it runs on every resume, so the
        // empty state is shown again each time a signed-out user returns to the screen.
        val authToken = sharedPref.getAuthToken()

        if (authToken == null) {
            val safeBinding = binding
            safeBinding.emptyState.rootLayout.makeVisible()
            safeBinding.recyclerView.makeGone()

            safeBinding.emptyState.titleText.text = "Sign In To Continue"
            safeBinding.emptyState.descriptionText.text =
                "Sign in to your account to see all of your campaigns."
            // Only the sign-in button stays visible, so the refresh button cannot be tapped while
            // signed out.
            safeBinding.emptyState.btnRefresh.makeGone()
            safeBinding.emptyState.btnSignIn.makeVisible()
        }
    }

    /**
     * The positive action is chosen by comparing title with string resources, so callers must pass
     * one of the three action titles exactly; any other title only dismisses on OK. Exceptions
     * thrown while building or showing the dialog are printed and otherwise ignored.
     */
    fun showConfirmDialog(title: String, message: String, item: CampaignItem) {
        try {
            val dialog = ErrorDialogFragment()
            val positiveText = getString(R.string.label_ok)
            val negativeText = getString(R.string.label_cancel)
            dialog.setDialogContent(title, message, positiveText, negativeText)
            dialog.listener = object : BaseDialogFragment.ButtonListener {
                override fun onNegative(dialog: ErrorDialogFragment) {
                    dialog.dismiss()
                }

                override fun onPositive(dialog: ErrorDialogFragment) {
                    // The resources are read again at click time and the branches are tried in
                    // order; the first title that equals the dialog's title wins.
                    when (title) {
                        getString(R.string.title_recreate_campaign) -> {
                            pendingAction = CampaignStatus.RECREATE

                            //Calculate returned campaign actual cost
                            val (cost, _) = campaignViewModel.calculateCampaignCosts(item)
                            val model = campaignViewModel
                            // The form repeats the campaign's own fields but replaces the cost
                            // with the newly computed one; the second value from
                            // calculateCampaignCosts is ignored. If cost has a fraction, toInt
                            // drops it, e.g. 12.9 is sent as 12.
                            val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("type", item.type)
                                .addFormDataPart("subscribes", item.subscribes.toString())
                                .addFormDataPart("views", item.views.toString())
                                .addFormDataPart("likes", item.likes.toString())
                                .addFormDataPart("comments", item.comments.toString())
                                .addFormDataPart("view_duration", item.viewDuration.toString())
                                .addFormDataPart("cost", cost.toInt().toString())
                                .addFormDataPart("reward", item.reward.toString())
                                .addFormDataPart("video.uid", item.video.uid)
                                .addFormDataPart("video.title", item.video.title)
                                .addFormDataPart("video.thumbnail_url", item.video.thumbnailUrl)
                                .addFormDataPart("channel.uid", item.channel.uid)
                                .addFormDataPart("channel.title", item.channel.title)
                                .addFormDataPart("channel.thumbnail_url", item.channel.thumbnailUrl)
                                .addFormDataPart("channel.description", item.channel.description)
                                .build()
                            // Launched in the view model's scope rather than the fragment's, so
                            // leaving the screen does not cancel the request.
                            model.viewModelScope.launch { model.recreateCampaignCoroutine(body) }
                        }
                        getString(R.string.title_remove_campaign) -> {
                            pendingAction = CampaignStatus.REMOVED

                            val model = campaignViewModel
                            val id = item.id
                            // Only the remove branch sets loadingFlag before launching its
                            // request.
                            model.loadingFlag.value = true
                            model.viewModelScope.launch { model.removeCampaignCoroutine(id) }
                        }
                        getString(R.string.title_report_campaign)  -> {
                            pendingAction = CampaignStatus.REPORT

                            val model = campaignViewModel
                            // Every report sends the same fixed category and reason; only the
                            // campaign id changes.
                            val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("campaign", item.id.toString())
                                .addFormDataPart("category", "un_flag")
                                .addFormDataPart("reason", "user-action")
                                .build()
                            model.viewModelScope.launch { model.reportCampaignCoroutine(body) }
                        }
                    }
                    // Runs after every positive click, including when the title matched no branch.
                    dialog.dismiss()
                }
            }
            // Shown through the parent fragment manager under a fixed tag.
            dialog.show(parentFragmentManager, "Alert Dialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Record Event
        analyticUtil.logEvent("Bottom_Nav_Orders", null)

        //Set Local Adapters
        val safeBinding: FragmentCampaignBinding = binding
        safeBinding.recyclerView.adapter = campaignAdapter
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip a
        // full relayout when items change.
        safeBinding.recyclerView.setHasFixedSize(true)

        //Item Listener
        campaignAdapter.listener = this

        //Observe Data Updates
        mainViewModel.userInfo.observe(viewLifecycleOwner,
            CallbackObserver(UserUpdateLambda(this), 1))

        // All observers use viewLifecycleOwner, so they are removed with the view and added afresh
        // with the next one, instead of stacking up on the fragment's longer lifecycle.
        campaignViewModel.isLoading.observe(viewLifecycleOwner,
            CallbackObserver(ProgressBarVisibilityLambda(this), 2))

        campaignViewModel.campaigns.observe(viewLifecycleOwner,
            CallbackObserver(CampaignListLambda(this), 3))

        campaignViewModel.unauthorizedState.observe(viewLifecycleOwner,
            EventObserver(UnauthorizedStateLambda(this)))

        campaignViewModel.messageState.observe(viewLifecycleOwner,
            EventObserver(CampaignStateLambda(this)))

        // Errors are collected in the fragment's lifecycle scope. The sync flow below is collected
        // only while the view is at least STARTED, and collection restarts each time it returns
        // there.
        lifecycleScope.launch { errorStateCollector() }

        viewLifecycleOwner.launchWithRepeatOnLifeCycle(Lifecycle.State.STARTED) {
            syncFlowCollector()
        }

        //Click Listener
        safeBinding.emptyState.btnSignIn.setOnClickListener(ClickListener(this, 0))
        // Both empty-state buttons use the same listener type and differ only in the second
        // argument, 0 for sign-in and 1 for refresh.
        safeBinding.emptyState.btnRefresh.setOnClickListener(ClickListener(this, 1))

        //Handle Swipe Refresh Action
        safeBinding.swipeRefresh.setOnRefreshListener(CampaignRefreshListener(this))
    }

    /**
     * The flag is read and cleared here, so one true value causes exactly one fetch; later starts
     * skip the fetch until the flag is set to true again.
     */
    override fun onStart() {
        super.onStart()

        //Check if Shared Pref has been updated to true
        val updateCampaignList = sharedPref.prefs.getBoolean("_save_update_campaign_list_", false)

        if (updateCampaignList) {
            //Fetch Campaign
            campaignViewModel.fetchCampaignList()

            //Reset shared preference
            sharedPref.prefs.saveBoolean("_save_update_campaign_list_", false)
        }
    }

    /**
     * Together with onResume, this means refresh gestures are accepted only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()

        //Disable Swipe Refresh
        binding.swipeRefresh.isEnabled = false
    }

    /**
     * Unlike recreate, report and remove, a status change goes to the server without a
     * confirmation dialog; statuses other than paused, refunded and resumed are sent without an
     * analytics event.
     */
    override fun onStatusChange(item: CampaignItem, status: CampaignStatus) {
        //Mark pending status action
        pendingAction = status

        when (status) {
            CampaignStatus.PAUSED -> analyticUtil.logEvent("Campaign_Pause_Btn", null)
            CampaignStatus.REFUNDED -> analyticUtil.logEvent("Campaign_Refund_Btn", null)
            CampaignStatus.RESUMED -> analyticUtil.logEvent("Campaign_Resumed_Btn", null)
            else -> Unit
        }

        //Perform action
        val model = campaignViewModel
        // For example, pausing the item with id 7 sends campaign=7 and type set to PAUSED's value.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("campaign", item.id.toString())
            .addFormDataPart("type", status.value)
            .build()

        //Update
        model.viewModelScope.launch { StatusChangeCoroutine(model, body)() }
    }

    /**
     * pendingAction becomes RECREATE even if the coin check below fails and no dialog opens;
     * confirming the dialog sets it again before the request.
     */
    override fun onRecreateClick(item: CampaignItem) {
        pendingAction = CampaignStatus.RECREATE

        //Record Event
        analyticUtil.logEvent("Campaign_Recreate_Btn", null)

        //Verify cost
        val userCoins = user?.billingProfile?.coins ?: 0

        //Calculate returned campaign actual cost
        val (cost, _) = campaignViewModel.calculateCampaignCosts(item)

        // Uses the same cost the dialog will send; e.g. with a cost of 150 and 100 coins, or a
        // null user counted as 0 coins, an error is shown and no dialog opens, while equal cost
        // and coins passes.
        if (cost > userCoins) {
            //Not enough funds
            mainViewModel.showErrorMessage(
                String.format(
                    requireContext().getString(R.string.label_insufficient_coin), "coins"
                )
            )
            return
        }

        //Show dialog
        showConfirmDialog(
            getString(R.string.title_recreate_campaign),
            getString(R.string.msg_recreate_campaign),
            item
        )
    }

    /**
     * Report and remove skip the coin check and leave pendingAction unchanged until the user
     * confirms in the dialog.
     */
    override fun onReportClick(item: CampaignItem) {
        //Record Event
        analyticUtil.logEvent("Campaign_Report_Btn", null)

        //Show dialog
        showConfirmDialog(
            getString(R.string.title_report_campaign),
            getString(R.string.msg_report_campaign),
            item
        )
    }

    override fun onRemoveClick(item: CampaignItem) {
        //Record Event
        analyticUtil.logEvent("Campaign_Remove_Btn", null)

        //Show dialog
        showConfirmDialog(
            getString(R.string.title_remove_campaign),
            getString(R.string.msg_remove_campaign),
            item
        )
    }

    /**
     * The whole item is passed as Gson JSON under the key CAMPAIGN_DETAILS, so the receiver gets
     * CampaignItem's fields as Gson names them.
     */
    override fun onDetailsClick(item: CampaignItem) {
        //Record Event
        analyticUtil.logEvent("Campaign_Details_Btn", null)

        //Serialise data and pass into intent
        val payload = Gson().toJson(item)

        //Open activity
        val context = requireContext()
        try {
            val intent = Intent(context, CampaignDetailsActivity::class.java)
            intent.putExtra("CAMPAIGN_DETAILS", payload)
            // Assigning flags replaces any flags already on the intent instead of adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Only ActivityNotFoundException is caught; it is printed and sent to Crashlytics, and
            // the user is shown nothing.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
