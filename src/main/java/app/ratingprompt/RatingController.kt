/*
 * Routes the results of the rating and feedback dialogs. A rating at or above minRating opens the
 * app's store page, and a lower rating shows the feedback dialog, whose submit result becomes an
 * email send chooser. Settings are copied once from a Builder at construction. Each dialog is
 * created lazily and then reused, so getRatingDialog and getFeedbackDialog return the same
 * instance every time for one controller. finishListener is told once the store page or the email
 * chooser has been started.
 */
package app.ratingprompt

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.zalraro.sub_for_sub.R

internal class RatingController(builder: Builder) : RatingDialog.RatingListener,
    FeedbackDialog.FeedbackListener {

    private val activity = builder.activity

    private val cancelable = builder.cancelable

    private val email = builder.email

    private val finishListener = builder.finishListener

    public val minRating = builder.minRating

    private val ratingDialog = lazy(RatingDialogFactory(this))

    private val feedbackDialog = lazy(FeedbackDialogFactory)

    public fun getRatingDialog(): RatingDialog {
        return ratingDialog.value
    }

    public fun getFeedbackDialog(): FeedbackDialog {
        return feedbackDialog.value
    }

    override fun onFeedbackSubmitted(text: String?, flag: Int) {
        // flag 2: the user submitted feedback
        if (flag == 2) {
            // start intent to send feedback
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Feedback: ${activity.resources.getString(R.string.app_name)}"
            )
            intent.putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(Intent.createChooser(intent, "Send Mail"))
            finishListener?.onFinish()
        }
    }

    override fun onRatingSelected(rate: Int) {
        // With the default minRating of 5, ratings 1–4 go to feedback and only 5 goes to the
        // store.
        if (rate < minRating) {
            // if the feedback dialog is not showing, open it
            val isFeedbackDialogShowing = getFeedbackDialog().dialog?.isShowing
            // The Boolean? is compared to true, so a dialog that was never shown (null) counts as
            // not showing.
            if (isFeedbackDialogShowing != true) {
                getFeedbackDialog().isCancelable = cancelable
                getFeedbackDialog().listener = this
                getFeedbackDialog().show(
                    activity.supportFragmentManager,
                    FeedbackDialog::class.java.simpleName
                )
            }
            return
        }

        // start google play intent
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${activity.applicationContext.packageName}")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${activity.applicationContext.packageName}")
                )
            )
        }
        finishListener?.onFinish()
    }

    data class Builder(val activity: AppCompatActivity) {
        var email: String? = null
        var cancelable: Boolean = true
        var finishListener: FinishListener? = null
        var minRating: Int = 5
        var showRatingDialog: Boolean = true
    }

    interface FinishListener {
        fun onFinish()
    }

}
