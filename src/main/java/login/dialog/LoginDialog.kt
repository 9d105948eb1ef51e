/*
 * Shows a login dialog with a Google sign-in card and a policy line whose terms and privacy
 * phrases open their pages when tapped. Each sign-in options value collected from the view model
 * becomes a Google sign-in intent, which is launched through an activity-result launcher whose
 * result goes to SignInResultCallback. Loading events switch the card between its ready and busy
 * look, and the back key reads that state. A signed-in event notifies the optional DismissListener
 * and then dismisses the dialog.
 */
package login.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.LoginDialogBinding
import app.ratingprompt.ClickDispatcher
import app.ui.flow.EventObserver
import app.util.openPrivacyPolicy
import app.util.openTerms
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import resource.ResourceHelper
import result.SignInResultCallback

class LoginDialog : HiltLoginDialogBase() {

    /**
     * Supplies the context whose colors showLoading uses for the card background.
     */
    @Inject
    lateinit var resourceUtil : ResourceHelper

    val viewModel by viewModels<LogInViewModel>()
    /**
     * Set in onViewCreated and cleared in onDestroyView, so the binding!! uses are valid only
     * while the view exists.
     */
    private var binding: LoginDialogBinding? = null
    private lateinit var signInLauncher: ActivityResultLauncher<Intent>
    private var dismissListener: DismissListener? = null

    fun interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies setStyle only before its dialog is created, which is why this
        // call sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every bound view is required; a missing one fails with its resource name.
        fun <T : View> requireChildView(id: Int): T =
                view.findViewById(id)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The cast needs dialog_login's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        binding = LoginDialogBinding(
                rootView = view as ConstraintLayout,
                cardGoogleLogin = requireChildView(R.id.card_google_login),
                imgGoogleLogin = requireChildView(R.id.img_google_login),
                imgProfilePicture = requireChildView(R.id.img_profile_picture),
                layoutRoot = requireChildView(R.id.layout_root),
                progressBar = requireChildView(R.id.progress_bar),
                txtAppName = requireChildView(R.id.txt_app_name),
                txtLoginWithGoogle = requireChildView(R.id.txt_login_with_google),
                txtPrivacyPolicy = requireChildView(R.id.txt_privacy_policy),
                viewTop = requireChildView(R.id.view_top)
        )

        val termsConditions = getString(R.string.label_terms_and_conditions)
        val policy = getString(R.string.label_privacy_policy)

        val spannable = SpannableString(getString(R.string.label_policy))

        val clickableSpanTerms: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                requireActivity().openTerms()
            }
        }

        val clickableSpanPolicy: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                requireActivity().openPrivacyPolicy()
            }
        }

        // Both phrases must appear in the label_policy text, and each one's spans are placed at
        // its first occurrence. For a label "Read Terms and Privacy" with the phrase "Terms", the
        // terms spans cover indices 5 to 10.
        val termsIndex = spannable.indexOf(termsConditions)
        val policyIndex = spannable.indexOf(policy)

        val foregroundColorSpanTerms =
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        val foregroundColorSpanPolicy =
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

        // Each phrase gets three spans: a click handler, the primary color and a size of 12
        // density-independent pixels (the true flag). Each span ends exclusively at the end of its
        // phrase.
        spannable.setSpan(clickableSpanTerms, termsIndex, termsIndex + termsConditions.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(clickableSpanPolicy, policyIndex, policyIndex + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(foregroundColorSpanTerms, termsIndex, termsIndex + termsConditions.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(foregroundColorSpanPolicy, policyIndex, policyIndex + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(12, true), termsIndex, termsIndex + termsConditions.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(12, true), policyIndex, policyIndex + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding!!.txtPrivacyPolicy.text = spannable
        binding!!.txtPrivacyPolicy.setTextColor(ContextCompat.getColor(requireContext(), R.color.overlay_dark_70))
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick handlers.
        binding!!.txtPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()

        binding!!.cardGoogleLogin.setOnClickListener(ClickDispatcher(this))
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Clickability doubles as the not-loading flag set by showLoading. When ready, the
                // dialog closes; when busy, a signing-in toast shows and the dialog stays open.
                // Both cases consume the key.
                if (binding!!.cardGoogleLogin.isClickable) {
                    dismiss()
                    return@setOnKeyListener true
                } else {
                    val msgDetail = resources.getString(R.string.action_signing_in)
                    Toast.makeText(context, msgDetail, Toast.LENGTH_LONG).show()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Registered before the fragment starts, as the Activity Result API requires, and before
        // the collector below can call launch.
        signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignInResultCallback(this))
        lifecycleScope.launchWhenStarted {
            // Collection runs only while the fragment is at least started. collectLatest cancels a
            // still-running block when newer options arrive, and each value launches a fresh
            // sign-in intent.
            viewModel.signInOptions.collectLatest { signInOptions ->
                val googleSignInClient = GoogleSignIn.getClient(requireActivity(), signInOptions)
                val signInIntent = googleSignInClient.signInIntent
                signInLauncher.launch(signInIntent)
            }
        }
        // Each loading event carries true while sign-in runs and false when it ends, and
        // showLoading renders it.
        viewModel.loggedInState.observe(this, EventObserver {
            showLoading(it)
        })

        // Posted by LoginResultHandler after the refer link is saved; the listener is told before
        // the dialog closes.
        viewModel.signedInUser.observe(this, EventObserver {
            dismissListener?.onDismiss()
            dismiss()
        })
    }

    fun showLoading(isLoading: Boolean) {
        // The card accepts taps only when not loading, which also decides the back-key behaviour.
        binding!!.cardGoogleLogin.isClickable = !isLoading
        if (isLoading) {
            binding!!.cardGoogleLogin.setCardBackgroundColor(ContextCompat.getColor(resourceUtil.context, R.color.grey_300))
            // While loading, the label and Google icon become INVISIBLE so the card keeps its
            // size, and the progress bar takes their place.
            binding!!.txtLoginWithGoogle.visibility = View.INVISIBLE
            binding!!.imgGoogleLogin.visibility = View.INVISIBLE
            binding!!.progressBar.visibility = View.VISIBLE
        } else {
            if (!isLoading) {
                binding!!.cardGoogleLogin.setCardBackgroundColor(ContextCompat.getColor(resourceUtil.context, R.color.colorPrimary))
                binding!!.txtLoginWithGoogle.visibility = View.VISIBLE
                binding!!.imgGoogleLogin.visibility = View.VISIBLE
                // Ready state restores the primary color and removes the progress bar from layout
                // with GONE.
                binding!!.progressBar.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_STYLE = STYLE_NORMAL
    }
}
