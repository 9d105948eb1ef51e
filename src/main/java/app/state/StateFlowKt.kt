package app.state

import app.flow.internal.NULL
import app.internal.Symbol
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * These are slot markers compared by identity. NONE means the collector has seen the latest state.
 * PENDING means a newer state arrived before it suspended.
 */
internal val NONE = Symbol("NONE")
internal val PENDING = Symbol("PENDING")
/**
 * Creates a [MutableStateFlow] with the given initial [value].
 */
@Suppress("FunctionName")
public fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = StateFlowImpl(value ?: NULL)

/**
 * Fuses this state flow with the given buffer parameters.
 */
internal fun <T> StateFlow<T>.fuseStateFlow(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> {
    // Fast-path: return the same state flow when the buffer parameters keep it conflated
    if ((capacity in 0..1 || capacity == Channel.BUFFERED) && onBufferOverflow == BufferOverflow.DROP_OLDEST) return this
    // Slow-path: fuse as a shared flow
    return fuseSharedFlow(context, capacity, onBufferOverflow)
}
