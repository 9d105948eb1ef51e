package app.state

import app.flow.internal.AbstractSharedFlow
import app.flow.internal.FusibleFlow
import app.flow.internal.NULL
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds either a T or the NULL marker, so a null value can live in the atomic, which never stores
 * null. Each active collector owns one StateFlowSlot.
 */
internal class StateFlowImpl<T>(initialState: Any) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, Flow<T>, FusibleFlow<T> {

    private val _state = atomic(initialState) // T | NULL
    /**
     * Parity is the lock-free signal. Odd means one thread is notifying, and other updaters add 2
     * to force another pass.
     */
    private var sequence = 0 // odd while collectors are being notified

    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() {
            val state = _state.value
            return (if (state === NULL) null else state) as T
        }
        set (value) { updateState(value ?: NULL) }

    override suspend fun emit(value: T) {
        this.value = value
    }

    override val replayCache: List<T>
        get() = listOf(value)

    override fun tryEmit(value: T): Boolean {
        this.value = value
        return true
    }

    // Compared and set under the lock that updateState takes, so no other update comes between.
    override fun compareAndSet(expect: T, update: T): Boolean {
        synchronized(this) {
            if (_state.value != (expect ?: NULL)) return false
            updateState(update ?: NULL)
            return true
        }
    }

    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        // The slot is taken before onSubscription runs and is released in finally, including on
        // cancellation.
        val slot = allocateSlot()
        try {
            if (collector is SubscriptionAwareCollector) collector.onSubscription()
            val collectorJob = currentCoroutineContext()[Job]
            // Stored states are never null, so this null only means nothing has been emitted yet,
            // and the first read always passes.
            var lastState: Any? = null // Never emitted state
            // collect loop
            while (true) {
                // Here the coroutine could have waited for a while to be dispatched,
                // so we use the most recent state here to ensure the best possible conflation of stale values
                val newState = _state.value
                // always check for cancellation
                if (collectorJob != null && !collectorJob.isActive) throw collectorJob.getCancellationException()
                // Conflate value emissions using equality
                if (lastState == null || lastState != newState) {
                    collector.emit((if (newState === NULL) null else newState) as T)
                    lastState = newState
                }
                // Note: if the suspension is cancelled, then it bails out of this loop and calls freeSlot
                if (slot._state.getAndSet(NONE)!! !== PENDING) { // try fast-path without suspending first
                    // only suspend for new values when needed
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot._state.compareAndSet(NONE, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> =
        fuseStateFlow(context, capacity, onBufferOverflow)

    override fun createSlot() = StateFlowSlot()
    override fun createSlotArray(size: Int): Array<StateFlowSlot?> = arrayOfNulls(size)

    /**
     * Sets the state to the given [newState] and resumes all collectors.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateState(newState: Any) {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = _state.value
            // This compares with equals, so an equal but distinct instance neither replaces the
            // state nor wakes collectors.
            if (oldState == newState) return // Don't do anything if value is not changing
            _state.value = newState
            curSequence = sequence
            if (curSequence and 1 != 0) { // update is already in process, notify it, and return
                // Changing the number tells the notifying thread, at its recheck, that it must run
                // another pass.
                sequence = curSequence + 2 // keep it odd
                return
            }
            curSequence++ // make it odd, the sign of an ongoing update
            sequence = curSequence
            // This is a snapshot taken under the lock. A collector added later still reads _state
            // at the top of its loop.
            curSlots = this.slots
        }
        /*
           Fire notify in a loop until we make it even again.
           Only the thread with even->odd transition is doing the notification, all other threads
           only change the sequence.
         */
        while (true) {
            curSlots?.forEach { slot ->
                if (slot != null) {
                    // mark the slot as pending and resume its collector if it is suspended
                    while (true) {
                        // Slot states are: null when free, NONE when idle, PENDING when a new
                        // value is waiting, or a suspended continuation.
                        val state = slot._state.value ?: break // slot is free
                        if (state === PENDING) break // already pending
                        if (state === NONE) {
                            // The collector can swap the state concurrently, so a failed
                            // compare-and-set rereads and retries.
                            if (slot._state.compareAndSet(state, PENDING)) break
                        } else if (slot._state.compareAndSet(state, NONE)) {
                            (state as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // check if the value was updated again while we were updating the old one
            synchronized(this) {
                val sequence = this.sequence
                // Example: an update takes the sequence from 4 to 5, and a concurrent update makes
                // it 7. Here 7 != 5, so the loop reruns and then stores 8.
                if (sequence == curSequence) { // nothing changed -> mark completion
                    this.sequence = curSequence + 1
                    return // done
                }
                // reread everything for the next loop and retry
                curSlots = this.slots
                curSequence = sequence
            }
        }
    }
}
