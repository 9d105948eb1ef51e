/*
 * Shows a feedback form as a non-cancelable Material alert dialog that scales and fades in on
 * start and plays the same animation in reverse before it closes. Both buttons reuse the one
 * scale-in animator. Each click clears the animator's listeners, attaches a submit or skip
 * listener that holds this dialog, and reverses it, so the callback fires only once the dialog has
 * shrunk back to zero. That end callback reports to listener with flag 2 and the typed text, or
 * with flag 4 and null, and then dismisses. The caller sets listener before showing, and
 * onDestroyView clears it.
 */
package app.ratingprompt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R

class FeedbackDialog : DialogFragment() {
    /**
     * Bound in onCreateDialog and read by SubmitAnimationListener only at animation end, so the
     * text reported is whatever the field holds when the reverse finishes.
     */
    private var feedbackText: EditText? = null
    var listener: FeedbackListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.Theme_RatingAgentTheme),
            R.style.CutShapeTheme
        )

        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_send_feedback, null)

        // bind vies
        feedbackText = dialogView.findViewById(R.id.etFeedback)

        builder
            .setView(dialogView)
            .setCancelable(false)

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the listener dropped here, an animation that ends after the view is destroyed
        // reports to nobody.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        val alertDialog = dialog as AlertDialog?

        val containerView = dialog?.window?.decorView

        // Each property runs from 0 to 1 over 250 ms, and reverse() later runs them from 1 back to
        // 0.
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F)
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0F, 1F)

        val scaleInAnimator = ObjectAnimator.ofPropertyValuesHolder(
            containerView,
            scaleXHolder,
            scaleYHolder,
            alphaHolder
        )
        scaleInAnimator.duration = 250
        scaleInAnimator.start()

        // removeAllListeners leaves only one end callback attached, so a tap on one button
        // replaces whatever a tap on the other button attached.
        alertDialog?.findViewById<Button>(R.id.btnSubmit)?.setOnClickListener {
            // on submit feedback
            scaleInAnimator.removeAllListeners()
            scaleInAnimator.addListener(SubmitAnimationListener(this))
            scaleInAnimator.reverse()
        }

        alertDialog?.findViewById<Button>(R.id.btnNotNow)?.setOnClickListener {
            scaleInAnimator.removeAllListeners()
            scaleInAnimator.addListener(SkipAnimationListener(this))
            scaleInAnimator.reverse()
        }

    }

    interface FeedbackListener {
        fun onFeedbackSubmitted(text: String?, flag: Int)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    class SubmitAnimationListener(private val owner: FeedbackDialog) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // flag 2: the user submitted feedback
            owner.listener?.onFeedbackSubmitted(
                owner.feedbackText?.text?.toString(),
                2
            )
            owner.dismiss()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    class SkipAnimationListener(private val owner: FeedbackDialog) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // flag 4: the user declined to give feedback
            owner.listener?.onFeedbackSubmitted(null, 4)
            owner.dismiss()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
