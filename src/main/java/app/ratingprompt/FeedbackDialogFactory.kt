/*
 * A function object that returns a new FeedbackDialog on each call; RatingController passes it to
 * lazy.
 */
package app.ratingprompt

internal object FeedbackDialogFactory : () -> FeedbackDialog {
    override fun invoke(): FeedbackDialog {
        return FeedbackDialog()
    }
}
