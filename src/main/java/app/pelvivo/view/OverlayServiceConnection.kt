package app.pelvivo.view

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.zalraro.sub_for_sub.service.ScreenOverlayService
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

class OverlayServiceConnection(private val fragment : ViewFragment) : ServiceConnection {
    
    // Called by the system when the service connects successfully.
    // We then upcast the binder to our service's LocalBinder to
    // get a direct reference to the service instance.
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast throws ClassCastException if the binder is not ScreenOverlayService's
        // LocalBinder.
        val binder = service as ScreenOverlayService.LocalBinder
        fragment.overlayService = binder.getService()
        // Register the fragment as the service's callback receiver.
        fragment.overlayService?.overlayCallback = fragment
    }

    // Called by the system when the connection to the service is lost.
    // Clear the callback reference and drop the service.
    override fun onServiceDisconnected(name: ComponentName) {
        // The callback is cleared before the reference is dropped, because once overlayService is
        // null it can no longer be reached.
        fragment.overlayService?.overlayCallback = null
        fragment.overlayService = null
    }
}
