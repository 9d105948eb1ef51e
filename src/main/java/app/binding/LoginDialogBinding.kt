/*
 * Holds the login dialog's root and nine child views as read-only properties, listed
 * alphabetically after rootView. Because the constructor parameters are non-null Kotlin types, a
 * null passed from Java fails when the object is built, not at first use.
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * Binding of dialog_login (login.dialog.LoginDialog), which looks its views up itself and passes
 * them by name.
 */
class LoginDialogBinding(
    val rootView: ConstraintLayout,
    val cardGoogleLogin: MaterialCardView,
    val imgGoogleLogin: ImageView,
    val imgProfilePicture: ImageView,
    val layoutRoot: ConstraintLayout,
    val progressBar: ProgressBar,
    val txtAppName: TextView,
    val txtLoginWithGoogle: TextView,
    val txtPrivacyPolicy: TextView,
    val viewTop: View
) : ViewBinding {
    /**
     * Returns the same ConstraintLayout the constructor received, typed narrower than View so
     * callers skip a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
