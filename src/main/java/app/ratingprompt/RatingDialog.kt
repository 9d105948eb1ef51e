/*
 * Shows a five-star rating prompt as a non-cancelable Material alert dialog whose star holders,
 * emoji image, reaction text and rate button are bound in onCreateDialog. onStart runs once per
 * created dialog. It scales and fades the window in over 250 ms, then posts a StarFillTask with
 * index 1 to the main thread 10 ms later, and hands the rate button to a ClickDispatcher. Star
 * clicks go to RatingStarClickListener. selectRating redraws the stars and records selectedRating,
 * and showReaction swaps the emoji, message and button text. RatingEndListener reports
 * selectedRating to listener and dismisses when its animator ends.
 */
package app.ratingprompt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.dispatch.StarFillTask
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R

/**
 * Star numbers are 1–5 in selectRating, getRatingView and getRatingHolder. The click listeners get
 * 0–4, one less than the star.
 */
class RatingDialog : DialogFragment() {
    /**
     * 0 means no star chosen yet; selectRating overwrites it and RatingEndListener reports it.
     */
    @JvmField var selectedRating = DEFAULT_STATE

    // dialog views
    lateinit var btnRate: AppCompatButton
    private lateinit var rating1Holder: FrameLayout
    private lateinit var rating2Holder: FrameLayout
    private lateinit var rating3Holder: FrameLayout
    private lateinit var rating4Holder: FrameLayout
    lateinit var rating5Holder: FrameLayout
    private lateinit var rating1Animation: LottieAnimationView
    private lateinit var rating2Animation: LottieAnimationView
    private lateinit var rating3Animation: LottieAnimationView
    private lateinit var rating4Animation: LottieAnimationView
    private lateinit var rating5Animation: LottieAnimationView
    var listener: RatingListener? = null
    lateinit var ratingDialog: ConstraintLayout

    @JvmField var revealed = false
    /**
     * Overwritten in onCreate when arguments are set; getInt returns 0 if the key is absent, and
     * then every rating gets the btn_rate_google_play text.
     */
    private var minRateForFeedback = 4

    /**
     * Guards onStart so the entry animation and button binding run once per built dialog; the
     * framework calls onStart again each time the fragment restarts, such as on returning from
     * another app.
     */
    private var started = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.Theme_RatingAgentTheme),
            R.style.CutShapeTheme
        )
        // Reset here so a freshly built dialog, after recreation, runs its entry animation again.
        started = false
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_rating, null)
        // bind views
        ratingDialog = dialogView.findViewById(R.id.dialog)
        btnRate = dialogView.findViewById(R.id.btnRate)
        rating1Holder = dialogView.findViewById(R.id.rating1Holder)
        rating2Holder = dialogView.findViewById(R.id.rating2Holder)
        rating3Holder = dialogView.findViewById(R.id.rating3Holder)
        rating4Holder = dialogView.findViewById(R.id.rating4Holder)
        rating5Holder = dialogView.findViewById(R.id.rating5Holder)
        rating1Animation = dialogView.findViewById(R.id.rating1)
        rating2Animation = dialogView.findViewById(R.id.rating2)
        rating3Animation = dialogView.findViewById(R.id.rating3)
        rating4Animation = dialogView.findViewById(R.id.rating4)
        rating5Animation = dialogView.findViewById(R.id.rating5)

        rating1Holder.setOnClickListener(RatingStarClickListener(this, dialogView, 0))
        rating2Holder.setOnClickListener(RatingStarClickListener(this, dialogView, 1))
        rating3Holder.setOnClickListener(RatingStarClickListener(this, dialogView, 2))
        rating4Holder.setOnClickListener(RatingStarClickListener(this, dialogView, 3))
        rating5Holder.setOnClickListener(RatingStarClickListener(this, dialogView, 4))

        builder
            .setView(dialogView)
            .setCancelable(false)

        return builder.create()
    }

    /**
     * Stars 1–4 use one empty drawable and star 5 another, so a reset restores star 5's own empty
     * look.
     */
    fun resetStars() {
        rating1Animation.setImageResource(R.drawable.star_rate_empty_1)
        rating2Animation.setImageResource(R.drawable.star_rate_empty_1)
        rating3Animation.setImageResource(R.drawable.star_rate_empty_1)
        rating4Animation.setImageResource(R.drawable.star_rate_empty_1)
        rating5Animation.setImageResource(R.drawable.star_rate_empty_5)
    }

    /**
     * Example: selectRating(3) empties all five stars, then fills 1–3. Rating 0 fills none, because
     * 1..0 is empty. Numbers above 5 get null views and are skipped, but are still stored.
     */
    fun selectRating(rating: Int) {
        resetStars()

        for (i in 1..rating) {
            val ratingView = getRatingView(i)
            ratingView?.setImageResource(
                R.drawable.star_rate_full
            )
        }

        selectedRating = rating
    }

    /**
     * Returns null for anything outside 1–5, so callers use safe calls.
     */
    private fun getRatingHolder(rating: Int): ViewGroup? {
        when (rating) {
            1 -> return rating1Holder
            2 -> return rating2Holder
            3 -> return rating3Holder
            4 -> return rating4Holder
            5 -> return rating5Holder
        }
        return null
    }

    fun getRatingView(rating: Int): LottieAnimationView? {
        when (rating) {
            1 -> return rating1Animation
            2 -> return rating2Animation
            3 -> return rating3Animation
            4 -> return rating4Animation
            5 -> return rating5Animation
        }
        return null
    }

    /**
     * Hides the description only if it is visible, and always shows the reaction container; view
     * must be the inflated dialog layout, since a null from findViewById would throw on the
     * property access.
     */
    fun showReactContainer(view: View) {
        val labelDesc = view.findViewById<TextView>(R.id.labelDesc)
        val labelReactContainer = view.findViewById<FrameLayout>(R.id.labelReactContainer)

        if (labelDesc.visibility == View.VISIBLE) {
            labelDesc.visibility = View.GONE
        }

        labelReactContainer.visibility = View.VISIBLE

    }

    /**
     * rating is a star number: 1–3 get emoji 1, 2 or 3 and the sad message, and 4 and above get
     * emoji 4 or 5 and the love message; 0 or a negative number also lands in the sad branch with
     * emoji 3.
     */
    fun showReaction(view: View, rating: Int) {
        val labelReact = view.findViewById<TextView>(R.id.labelReact)
        val labelReactContainer = view.findViewById<ViewGroup>(R.id.labelReactContainer)

        // Both delayed transitions begin before the views change below, so the text fade and the
        // emoji container's resize animate on the next layout pass.
        TransitionManager.beginDelayedTransition(labelReactContainer, Fade(Fade.IN or Fade.OUT))

        // animate लाव layout
        val lavContainer = view.findViewById<ViewGroup>(R.id.lavContainer)
        TransitionManager.beginDelayedTransition(lavContainer, ChangeBounds())

        val lav = view.findViewById<ImageView>(R.id.lav)

        if (rating <= 3) {
            val lavImgRes = when (rating) {
                1 -> R.drawable.emoji_rate_1
                2 -> R.drawable.emoji_rate_2
                else -> R.drawable.emoji_rate_3
            }
            lav.setImageResource(lavImgRes)
            // sad react message
            labelReact.text = context?.resources?.getString(R.string.label_sad_react_message)
        } else {
            val lavImgRes = when (rating) {
                4 -> R.drawable.emoji_rate_4
                else -> R.drawable.emoji_rate_5
            }
            lav.setImageResource(lavImgRes)
            // love react message
            labelReact.text = context?.resources?.getString(R.string.label_love_react_message)
        }

        val rateButton = view.findViewById<Button>(R.id.btnRate)

        // Example: with the argument 5 (the Builder default), ratings 1–4 get btn_rate and only 5
        // gets btn_rate_google_play, the same split the controller uses to send ratings below
        // minRating to feedback.
        rateButton.text = if (rating < minRateForFeedback) {
            context?.resources?.getString(R.string.btn_rate)
        } else {
            context?.resources?.getString(R.string.btn_rate_google_play)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Access the arguments passed to the fragment
        val arguments: Bundle? = arguments
        // Without arguments the default of 4 stays.
        if (arguments != null) {
            // Retrieve the int value using the specified key
            minRateForFeedback = arguments.getInt("_key_min_rate_for_feedback_")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a dialog that finishes after its view is destroyed does not call back into
        // the controller.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        if (started) return
        Log.d("RatingDialog", "onStart: called")
        started = true
        val alertDialog = dialog as AlertDialog?

        val containerView = dialog?.window?.decorView

        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F)
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0F, 1F)

        // The decor view is the window's root, so the whole frame, background included, scales and
        // fades around the view's default center pivot.
        val scaleInAnimator = ObjectAnimator.ofPropertyValuesHolder(
            containerView,
            scaleXHolder,
            scaleYHolder,
            alphaHolder
        )

        // When the scale-in ends, the dialog is passed to scheduleStarAnimation with index 1.
        scaleInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                scheduleStarAnimation(this@RatingDialog, 1)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        scaleInAnimator.duration = 250
        scaleInAnimator.start()

        // attach click listener for rate button
        alertDialog?.findViewById<Button>(R.id.btnRate)?.setOnClickListener(ClickDispatcher(this))

        Log.d("RatingDialog", "onStart: end")
    }

    interface RatingListener {
        fun onRatingSelected(rate: Int)
    }

    /**
     * When an animator it listens to ends, it reports selectedRating, so the controller receives
     * whatever selectRating stored last, even 0 or a number above 5.
     */
    class RatingEndListener(private val owner: RatingDialog) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            owner.listener?.onRatingSelected(owner.selectedRating)
            Log.d("RatingDialog", "onAnimationEnd: called")
            owner.dismiss()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    companion object {
        /**
         * Builds a new Handler on the main looper on each call, so the task runs on the UI thread
         * at least 10 ms later, even when called from another thread.
         */
        fun scheduleStarAnimation(dialog: RatingDialog, index: Int) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                StarFillTask(dialog, index),
                10L
            )
        }

        private const val DEFAULT_STATE = 0

        /**
         * Replaces the star holders' click listeners with RatingButtonClickListener instances that
         * also carry the rate button, using the same 0–4 indices as onCreateDialog.
         */
        @JvmStatic fun bindRatingHolders(dialog: RatingDialog, dialogView: View) {
            val rateButton = dialogView.findViewById<Button>(R.id.btnRate)
            val rating1Holder = dialog.getRatingHolder(1)
            val rating2Holder = dialog.getRatingHolder(2)
            val rating3Holder = dialog.getRatingHolder(3)
            val rating4Holder = dialog.getRatingHolder(4)
            val rating5Holder = dialog.getRatingHolder(5)

            rating1Holder?.setOnClickListener(RatingButtonClickListener(dialog, dialogView, rateButton, 0))
            rating2Holder?.setOnClickListener(RatingButtonClickListener(dialog, dialogView, rateButton, 1))
            rating3Holder?.setOnClickListener(RatingButtonClickListener(dialog, dialogView, rateButton, 2))
            rating4Holder?.setOnClickListener(RatingButtonClickListener(dialog, dialogView, rateButton, 3))
            rating5Holder?.setOnClickListener(RatingButtonClickListener(dialog, dialogView, rateButton, 4))
        }
    }

}
