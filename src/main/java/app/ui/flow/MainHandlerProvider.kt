/*
 * Lazy initializer: each call builds a new main-looper Handler with a MainHandlerCallback for
 * owner.
 */
package app.ui.flow

import android.os.Handler
import android.os.Looper

class MainHandlerProvider(val owner: AnimatedTextSwitcher): () -> Handler {

    override fun invoke(): Handler =
        Handler(Looper.getMainLooper(), MainHandlerCallback(owner))

}
