/*
 * Shows a like-campaign screen. It builds the view binding by hand from the inflated layout, wires
 * button clicks to the per-fragment LikeViewModel, and attaches handler objects to that view
 * model's LiveData streams once the view exists; MainViewModel is shared with the host activity.
 * On each resume, a stored campaign id is turned into a "like" action posted through the view
 * model, and the stored like state is reset. An OK result for the auth request starts a silent
 * Google sign-in. The binding exists only between onCreateView and onDestroyView, so every
 * binding!! access must fall in that window.
 */
package com.zalraro.sub_for_sub.ui.like

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.local.SharedPref
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.databinding.FragmentLikeBinding
import com.zalraro.sub_for_sub.databinding.LayoutEmptyContentBinding
import com.zalraro.sub_for_sub.helpers.ClickThrottle
import com.zalraro.sub_for_sub.interfaces.FragmentListener
import com.zalraro.sub_for_sub.ui.dialog.CheckingDialog
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import com.zalraro.sub_for_sub.utils.Event
import com.zalraro.sub_for_sub.utils.EventObserver
import com.zalraro.sub_for_sub.utils.showToast

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import javax.inject.Inject

@AndroidEntryPoint
class LikeFragment : Fragment() {

    val viewModel: LikeViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that dereferences it with !!
     * throws if it runs outside the view's lifetime.
     */
    var binding: FragmentLikeBinding? = null
    @Inject
    lateinit var sharedPref: SharedPref
    /**
     * The like click reads this campaign's video uid. A null campaign or an empty uid makes the
     * click do nothing after the throttle check.
     */
    var campaign: CampaignItem? = null
    var listener: FragmentListener? = null
    var checkingDialog: CheckingDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // If the host activity does not implement FragmentListener, the cast throws, the trace
            // is printed and listener stays null, so every use must allow for null.
            listener = this.activity as FragmentListener
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The layout root must be a ConstraintLayout, or the cast passed to the binding throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.fragment_like, container, false)

        // Fails with the resource name of the first view missing from the layout
        fun <T : View> findRequired(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Arguments are positional and must follow the FragmentLikeBinding constructor order. A
        // view missing from the layout fails here with its resource name rather than later as a
        // bare null.
        binding = FragmentLikeBinding(
            view as ConstraintLayout,
            findRequired(R.id.btn_like),
            findRequired(R.id.btn_see_next),
            findRequired(R.id.card_body),
            findRequired(R.id.card_channel),
            findRequired(R.id.group_empty_content),
            findRequired(R.id.group_main_content),
            findRequired(R.id.guideline_bottom),
            findRequired(R.id.guideline_end),
            findRequired(R.id.guideline_start),
            findRequired(R.id.guideline_top),
            findRequired(R.id.image_background),
            findRequired(R.id.image_video),
            findRequired(R.id.layout_coins),
            LayoutEmptyContentBinding.bind(findRequired(R.id.layout_empty_content)),
            findRequired(R.id.layout_watch_time),
            findRequired(R.id.switch_auto_play),
            findRequired(R.id.text_coins),
            findRequired(R.id.text_video_title),
            findRequired(R.id.text_watch_time),
            findRequired(R.id.title_auto_play)
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on, for example on the back stack.
        binding = null
        Log.d(TAG, "onDestroyView: like called")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Inside with, appContext, profileRepository and _authExpired resolve on the view model,
        // and this further down is the view model, not the fragment.
        with(viewModel) {
            when (requestCode) {
                REQUEST_OVERLAY_CODE -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Settings.canDrawOverlays(appContext)
                    }
                }

                REQUEST_AUTH_CODE -> {
                    // Only RESULT_OK is handled, so a cancelled sign-in changes nothing. With no
                    // last signed-in account, an event goes to the AUTH_EXPIRED handler instead.
                    if (resultCode == Activity.RESULT_OK) {
                        val account = profileRepository.lastSignedInAccount()

                        if (account == null) {
                            _authExpired.postValue(Event(Unit))
                        } else {
                            // Sign in again silently with the already granted scopes, asking for an ID token and a server auth code
                            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            // Each scope the account already granted is copied into the new
                            // options, so the silent request asks only for those scopes.
                            for (scope in account.grantedScopes) {
                                builder.requestScopes(Scope(scope.scopeUri))
                            }
                            val client = GoogleSignIn.getClient(
                                appContext,
                                builder
                                    .requestIdToken(SERVER_CLIENT_ID)
                                    .requestServerAuthCode(SERVER_CLIENT_ID)
                                    .build()
                            )

                            // The listener is given the view model and runs when the task
                            // completes, whether it succeeds or fails.
                            client.silentSignIn().addOnCompleteListener(SignInCompleteListener(this, true))
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This flag gates the whole block. When it is false, neither the stored campaign id nor
        // the watch time is read or reset.
        if (sharedPref.preferences.getBoolean("User_Liked_Or_Subscribed", false)) {
            if (sharedPref.campaignId() != null) {
                // The form body carries type "like" and the campaign id. The id is cleared right
                // after the launch, so a later onResume does not queue a second action for the
                // same campaign.
                sharedPref.campaignId()?.let { campaignId ->
                    val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", "like")
                        .addFormDataPart("campaign", campaignId)
                        .build()
                    // Launched in viewModelScope, so the request is not cancelled when the view is
                    // destroyed, only when the view model is cleared.
                    viewModel.viewModelScope.launch { viewModel.postAction(body) }
                    sharedPref.setCampaignId(null)

                    sharedPref.setWatchTime(0)
                    sharedPref.setLiked(false)
                }
            } else if (sharedPref.watchTime() > 0) {
                sharedPref.watchTime()
                // With no stored campaign id but a positive watch time, only the watch time is
                // reset to 0.
                sharedPref.setWatchTime(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Built here because getString needs the fragment to be attached to a context.
        checkingDialog = CheckingDialog(getString(R.string.title_checking_likes), getString(R.string.msg_checking_likes))

        binding!!.btnLike.setOnClickListener {
            // toString turns a missing value into "null", so only the exact string "true" routes
            // the click to the login-required event.
            if (sharedPref.preferences.getString("SUBS_VERIFICATION", null).toString() == "true") {
                viewModel._loginRequired.value = Event(Unit)
            } else {
                val campaign = campaign
                // Ignore clicks that come within 500 ms of the previous one
                if (SystemClock.elapsedRealtime() - ClickThrottle.lastClickTime >= 500) {
                    ClickThrottle.lastClickTime = SystemClock.elapsedRealtime()
                    // isNullOrEmpty covers a null campaign, a null video, a null uid and an empty
                    // uid alike.
                    if (!campaign?.video?.uid.isNullOrEmpty()) {
                        viewModel._dismissSignal.value = Event(Unit)
                    }
                }
            }
        }

        binding!!.btnSeeNext.setOnClickListener {
            fetchNext()
        }

        binding!!.layoutEmptyContent.root.setOnClickListener {
            fetchNext()
        }

        binding!!.titleAutoPlay.setOnClickListener {
            showToast(requireContext(), "Coming soon..")
        }

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // the next onViewCreated adds fresh ones without doubling them. The integer passed with
        // each handler tells the shared handler classes which signal or state they serve.
        viewModel.likeCampaignLive.observe(viewLifecycleOwner, LikeCampaignObserver(this))
        viewModel.loginRequiredLive.observe(viewLifecycleOwner, EventObserver(FragmentEventHandler(LOGIN_REQUIRED, this)))
        viewModel.successSignalLive.observe(viewLifecycleOwner, EventObserver(FragmentEventHandler(SUCCESS_SIGNAL, this)))
        viewModel.dismissSignalLive.observe(viewLifecycleOwner, EventObserver(FragmentEventHandler(DISMISS_SIGNAL, this)))
        viewModel.campaignActionLive.observe(viewLifecycleOwner, EventObserver(CampaignActionObserver(this)))
        viewModel.loading.observe(viewLifecycleOwner, EventObserver(FragmentStateHandler(INDEX_LOADING, this)))
        viewModel.error.observe(viewLifecycleOwner, EventObserver(ErrorObserver(this)))
        viewModel.authExpiredLive.observe(viewLifecycleOwner, EventObserver(FragmentEventHandler(AUTH_EXPIRED, this)))
        viewModel.actionResultLive.observe(viewLifecycleOwner, EventObserver(FragmentStateHandler(INDEX_ACTION_RESULT, this)))
        viewModel.likeEnabledLive.observe(viewLifecycleOwner, LikeEnabledObserver(this))
        viewModel.limitReachedLive.observe(viewLifecycleOwner, EventObserver(FragmentEventHandler(LIMIT_REACHED, this)))
    }

    /**
     * The see-next button and the empty-content layout both call this, so a retry from the empty
     * state runs the same fetch.
     */
    private fun fetchNext() {
        viewModel.fetchLikeCampaign()
    }

    companion object {
        private const val TAG = "LikeFragment"

        private const val REQUEST_OVERLAY_CODE = 101
        private const val REQUEST_AUTH_CODE = 102

        private const val SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"

        /**
         * Event codes and state indices are separate numberings that both start at 0, so a value
         * only has meaning together with the handler class that receives it.
         */
        private const val LIMIT_REACHED = 0
        private const val LOGIN_REQUIRED = 1
        private const val SUCCESS_SIGNAL = 2
        private const val DISMISS_SIGNAL = 3
        private const val AUTH_EXPIRED = 4

        private const val INDEX_LOADING = 0
        private const val INDEX_ACTION_RESULT = 1
    }
}
