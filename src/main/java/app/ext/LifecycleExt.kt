package app.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a coroutine that runs [block] each time this owner's lifecycle reaches at least [minState]. */
fun LifecycleOwner.launchWithRepeatOnLifeCycle(
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // repeatOnLifecycle cancels block below minState and restarts it on return. It suspends until
    // the owner is destroyed.
    lifecycleScope.launch { lifecycle.repeatOnLifecycle(minState, block) }
}

/** The same launch with the owner as the first argument. */
@JvmName("launchWithRepeatOnLifeCycleOf")
fun launchWithRepeatOnLifeCycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) = lifecycleOwner.launchWithRepeatOnLifeCycle(minActiveState, block)
