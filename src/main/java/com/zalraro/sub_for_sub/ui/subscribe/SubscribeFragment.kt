/*
 * Shows one subscription campaign screen and routes button taps, sign-in results and view-model
 * events. onViewCreated gives four buttons ClickListener instances, each keyed by an integer
 * action, and subscribes observers to the LiveData streams of SubscribeViewModel. Taps and
 * activity results mostly post Event values into the view model's mutable fields or call its
 * methods, and the outcome returns through those observers. onResume reads SharedPref flags to
 * submit a pending subscribe action, and the binding exists only between onCreateView and
 * onDestroyView.
 */
package com.zalraro.sub_for_sub.ui.subscribe

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.common.ClickGuard
import com.zalraro.sub_for_sub.data.local.SharedPref
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.databinding.FragmentSubscribeBinding
import com.zalraro.sub_for_sub.extensions.SmartToast
import com.zalraro.sub_for_sub.interfaces.FragmentListener
import com.zalraro.sub_for_sub.ui.dialog.LoadingDialog
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import com.zalraro.sub_for_sub.utils.Event
import com.zalraro.sub_for_sub.utils.EventObserver

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import unnamed.SubscribeEventCallback
import unnamed.SubscribeEventHandler

@AndroidEntryPoint
class SubscribeFragment : Fragment() {

    /**
     * Scoped to this fragment, while mainViewModel below is shared with the host activity.
     */
    private val viewModel: SubscribeViewModel by viewModels()

    val mainViewModel: MainViewModel by activityViewModels()


    /**
     * Hilt injects this during onAttach, so nothing may read it before the fragment is attached.
     */
    @Inject
    lateinit var sharedPref: SharedPref

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: FragmentSubscribeBinding? = null

    /**
     * Stays null if the host activity does not implement FragmentListener, because onAttach
     * swallows the cast failure.
     */
    private var fragmentListener: FragmentListener? = null

    var progressDialog: LoadingDialog? = null

    /**
     * The subscribe tap reads this; a null item or video counts as having no video uid.
     */
    var campaignItem: CampaignItem? = null


    companion object {
        /**
         * Action code of the subscribe button; codes 1, 2 and 3 belong to the see-next,
         * channel-verify and autoplay buttons.
         */
        const val DEFAULT_ACTION = 0

        // Server client id used for the ID token and the server auth code
        private const val SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    }

    /**
     * Request 101 re-checks the overlay permission on API 23 and above, and request 102 handles a
     * sign-in result; any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val model = viewModel
        if (requestCode != 101) {
            // -1 is Activity.RESULT_OK, so a cancelled 102 result does nothing.
            if (requestCode == 102 && resultCode == -1) {
                val googleSignInAccount = model.authHelper.getSignedInAccount()
                if (googleSignInAccount == null) {
                    // A successful result with no signed-in account raises unauthorized, which the
                    // observer set up in onViewCreated receives.
                    model.mutableUnauthorized.value = Event(Unit)
                } else {
                    // Sign in again silently with the scopes already granted
                    val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    // Re-requests every scope the account already holds so the silent sign-in
                    // keeps them; an account with two granted scopes yields default sign-in plus
                    // those two.
                    for (scope in googleSignInAccount.grantedScopes) {
                        builder.requestScopes(Scope(scope.scopeUri))
                    }
                    val options = builder
                        .requestIdToken(SERVER_CLIENT_ID)
                        .requestServerAuthCode(SERVER_CLIENT_ID)
                        .build()
                    // The result goes to SignInCompleteListener with the view model and true;
                    // nothing in this fragment waits for it.
                    GoogleSignIn.getClient(model.context, options)
                        .silentSignIn()
                        .addOnCompleteListener(SignInCompleteListener(model, true))
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(model.context)) {
            // Overlay permission was not granted
            model.mutableBack.value = Event(Unit)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            fragmentListener = activity as FragmentListener
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_subscribe, container, false)

        val viewBinding = FragmentSubscribeBinding.bind(rootView)
        binding =  viewBinding

        return (viewBinding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so dropping the binding stops it from holding a
        // destroyed view hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Report a subscription made while the user was away from the app
        if (sharedPref.prefs.getBoolean("User_Liked_Or_Subscribed", false)) {
            // Runs only while the "User_Liked_Or_Subscribed" flag is true; with a stored campaign
            // id it sends a multipart form with type=subscribe and campaign set to that id.
            if (sharedPref.getCampaignId() != null) {
                val campaignId = sharedPref.getCampaignId()
                if (campaignId != null) {
                    val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", "subscribe")
                        .addFormDataPart("campaign", campaignId)
                        .build()
                    // The request runs in viewModelScope, and the prefs below are cleared right
                    // after the launch rather than after the request ends, so a failed submit is
                    // not resent from here.
                    viewModel.viewModelScope.launch {
                        viewModel.submitAction(body)
                    }
                    sharedPref.setCampaignId(null)
                    sharedPref.setSavedTime(0L)
                    sharedPref.setLikedOrSubscribed(false)
                }
            } else {
                // Without a campaign id only a positive saved time is reset to 0, and the liked
                // flag stays true.
                if (sharedPref.getSavedTime() > 0L) {
                    sharedPref.getSavedTime()
                    sharedPref.setSavedTime(0L)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A new dialog is made each time the view is created, with the checking-subscription title
        // and message.
        progressDialog = LoadingDialog(
            getString(R.string.title_checking_subscription),
            getString(R.string.msg_checking_subscription)
        )
        binding!!.let {

            it.btnSubscribe.setOnClickListener(ClickListener(
                DEFAULT_ACTION,
                this@SubscribeFragment
            ))

            it.btnSeeNext.setOnClickListener(ClickListener(
                1,
                this@SubscribeFragment
            ))

            it.layoutEmptyContent.btnChannelVerify.setOnClickListener(
                    ClickListener(
                            2,
                            this@SubscribeFragment
                    )
            )

            it.switchAutoPlay.setOnClickListener(
                    ClickListener(
                            3,
                            this@SubscribeFragment
                    )
            )
        }



        // Every observer is tied to viewLifecycleOwner, so they stop at onDestroyView and a
        // recreated view adds fresh ones without stacking duplicates.
        viewModel.subsCampaign.observe(viewLifecycleOwner, CampaignObserver(this))

        viewModel.paywall.observe(viewLifecycleOwner, EventObserver(SubscribeEventHandler(1, this)))

        viewModel.close.observe(viewLifecycleOwner, EventObserver(SubscribeEventHandler(2, this)))

        viewModel.retry.observe(viewLifecycleOwner, EventObserver(SubscribeEventHandler(3, this)))

        viewModel.back.observe(viewLifecycleOwner,  EventObserver(SubscribeEventHandler(4, this)))

        viewModel.actionResponse
                .observe(viewLifecycleOwner, EventObserver(ActionResultHandler(this)))

        // loading and refresh both use SubscribeEventCallback, with 1 and 0 as the integer
        // argument.
        viewModel.loading
                .observe(viewLifecycleOwner, EventObserver(SubscribeEventCallback(1, this)))

        viewModel.error
                .observe(viewLifecycleOwner, EventObserver(ErrorHandler(this)))

        viewModel.unauthorized
            .observe(viewLifecycleOwner, EventObserver(SubscribeEventHandler(5, this)))


       viewModel.refresh.observe(viewLifecycleOwner, EventObserver(SubscribeEventCallback(0, this)))

        // Observed without EventObserver, so as plain LiveData a re-created view receives the
        // latest value again.
        viewModel.subscribed
                .observe(viewLifecycleOwner, SubscribedObserver(this))


        viewModel.limitReached.observe(viewLifecycleOwner, EventObserver(SubscribeEventHandler(0, this)))

    }


    /**
     * owner is typed Any and cast to SubscribeFragment inside each branch, so any other owner
     * fails on the first click; an unknown action throws NullPointerException.
     */
    class ClickListener(private val action: Int, private val owner: Any): View.OnClickListener {
        override fun onClick(v: View?) {
            when(action) {
                DEFAULT_ACTION -> {
                    val fragment = owner as SubscribeFragment
                    // A missing key gives null, whose toString is "null", so only a stored string
                    // "true" opens the paywall.
                    if (fragment.sharedPref.prefs.getString("SUBS_VERIFICATION", null).toString() == "true") {
                        fragment.viewModel.mutablePaywall.value = Event(Unit)
                    } else {
                        val model = fragment.viewModel
                        val campaignItem = fragment.campaignItem
                        // Ignore taps that follow the previous one within 500 ms
                        var isDoubleClick = true
                        // ClickGuard.lastClickTime is shared by all listeners; after a tap at
                        // 10,000 ms a tap at 10,300 ms is ignored and leaves the stamp unchanged,
                        // so a tap at 10,500 ms passes.
                        if (SystemClock.elapsedRealtime() - ClickGuard.lastClickTime >= 500) {
                            ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
                            isDoubleClick = false
                        }
                        if (!isDoubleClick) {
                            // A retry is posted only when the campaign has a non-empty video uid;
                            // otherwise the tap is still stamped but does nothing.
                            if (!campaignItem?.video?.uid.isNullOrEmpty()) {
                                model.mutableRetry.value = Event(Unit)
                            }
                        }
                    }
                }
                // See-next and channel-verify both call checkAuthorization, so the two buttons
                // behave the same.
                1 -> {
                    val owner = owner as SubscribeFragment
                    owner.viewModel.checkAuthorization()
                }
                2 -> {
                    val owner = owner as SubscribeFragment
                    owner.viewModel.checkAuthorization()
                }
                // The autoplay switch only shows a toast and changes no state here.
                3 -> SmartToast.show(
                    (owner as SubscribeFragment).requireContext(),
                    "Coming soon.."
                )
                else -> throw NullPointerException()
            }
        }

    }

}
