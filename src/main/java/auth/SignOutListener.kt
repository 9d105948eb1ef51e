/*
 * Completion callback that ignores the task's outcome: success and failure both call openAuth on
 * the held MainActivity.
 */
package auth

import app.util.openAuth
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.zalraro.sub_for_sub.ui.main.MainActivity

/**
 * End of the drawer's logout: once the Google account is signed out, the sign-in screen replaces
 * the main screen.
 */
class SignOutListener(private val activity: MainActivity) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        openAuth(activity)
    }
}
