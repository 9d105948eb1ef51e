/*
 * Shows a dialog where the user enters a video link and submits it through ReviewVideoViewModel,
 * then reports the outcome to a ResultListener as snackbar data. LinkTextWatcher writes videoLink
 * and isSubmitEnabled, and a tap on the submit card starts one submission guarded by isSubmitting.
 * Two collectors run in lifecycleScope. In the video flow, a content state launches the link use
 * case, whose states are forwarded to messageState. In the message flow, a non-null content value
 * dismisses the dialog with a success message. An error in either flow resets the submitting
 * state.
 */
package ui.review

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.DialogReviewAppOfferBinding
import app.boost2.SnackBarData
import types.MessageType
import app.ui.flow.ViewState
import app.util3.collectFlow
import app.util3.flowOnContext
import app.util3.launchCollect
import app.util3.makeInvisible
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.dialogs.review_video.ReviewVideoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReviewVideoDialog: HiltReviewDialogBase() {

    /**
     * resultListener is nullable, so results are silently dropped if no listener is set.
     */
    interface ResultListener {
        fun onResult(data: SnackBarData)
    }

    /**
     * Always the trimmed text of the link field, written by LinkTextWatcher.
     */
    var videoLink: String = ""
    /**
     * Set when a submission starts and cleared only on an error state, so repeat taps do nothing
     * while a request is pending.
     */
    var isSubmitting: Boolean = false
    /**
     * Assigned in onCreateView; members dereference it with !!, so they must run only while the
     * view exists.
     */
    var binding: DialogReviewAppOfferBinding? = null

    private val viewModel: ReviewVideoViewModel by viewModels()
    var resultListener: ResultListener? = null
    var isSubmitEnabled: Boolean = false

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Removes the title bar and makes the window background transparent so only the layout shows.
     * It also applies the fade animation and stops outside taps from dismissing the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Shows the progress bar in place of the submit label while a request runs, and swaps them
     * back otherwise.
     */
    fun showSubmitting(show: Boolean){
        if(show){
            binding!!.progressBar.makeVisible()
            binding!!.txtSubmit.makeInvisible()
        } else {
            binding!!.progressBar.makeInvisible()
            binding!!.txtSubmit.makeVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       val layout = layoutInflater.inflate(R.layout.dialog_review_app_offer, null, false)
        binding = DialogReviewAppOfferBinding.bind(layout)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding!!.editTextLink.addTextChangedListener(LinkTextWatcher(this))

        binding!!.btnClose.setOnClickListener { dismiss() }
        // The isSubmitting check turns a second tap into a no-op until an error clears the flag.
        binding!!.cardSubmit.setOnClickListener {
            if(!isSubmitting){
                isSubmitting = true
                showSubmitting(true)
                viewModel.submitVideo(videoLink)
            }
        }

        lifecycleScope.launch {
            viewModel.videoFlow.collectFlow {
                when(it){
                    is ViewState.ContentState -> {
                        // Submit the link and pass every result on to the message flow
                        // Runs on Dispatchers.IO in viewModelScope, and every state it emits is
                        // forwarded to messageState.
                        viewModel.submitVideoLinkUseCase(videoLink)
                            .flowOnContext(Dispatchers.IO)
                            .onEach { state -> viewModel.messageState.send(state) }
                            .launchCollect(viewModel.viewModelScope)
                    }
                    is ViewState.ErrorState -> {
                        // Resetting the flag and the label lets the user correct the link and
                        // submit again.
                        isSubmitting = false
                        showSubmitting(false)
                        resultListener?.onResult(SnackBarData(it.message, MessageType.ERROR))
                    }
                    else -> {}
                }
            }
        }

        lifecycleScope.launch {
            viewModel.messageFlow.collectFlow {
                when(it){
                    is ViewState.ContentState -> {
                        // A null success value neither dismisses the dialog nor clears
                        // isSubmitting, so the card stays locked in its submitting state.
                        it.value?.let {
                            dismiss()
                            resultListener?.onResult(SnackBarData(it, MessageType.SUCCESS))
                        }
                    }
                    is ViewState.ErrorState -> {
                        isSubmitting = false
                        showSubmitting(false)
                        resultListener?.onResult(SnackBarData(it.message, MessageType.ERROR))
                    }
                    else -> {  }
                }
            }
        }

    }
}
