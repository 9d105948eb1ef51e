package app.auth.callbacks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import app.util.openMain
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for notification permission callback.
 *
 * @property activity The AuthActivity instance
 */
class NotificationPermissionHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never
        // request it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so both cases reach the launcher.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Permission granted, open main activity
                activity.openMain()
            } else {
                // Permission not granted
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // User denied permission before, still open main activity
                    activity.openMain()
                } else {
                    // Request the permission
                    activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            // For Android versions below 13, just open main activity
                activity.openMain()
        }
        return Unit
    }

}
