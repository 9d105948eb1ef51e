/*
 * Gathers coroutine helpers: channel factories chosen by capacity and overflow policy,
 * cancellation checks on a context element, recursive component lookup, and launching with lazy or
 * eager start. It also covers delivering a task's result to a continuation, running a block
 * undispatched, and running a block in a merged context. Failures travel as pb.h_2.a_2 wrappers
 * made by createFailure and unwrapped by throwOnFailure.
 */
package app.common

import gc.b1_2
import gc.d0_2
import gc.e1_2
import gc.h1_2
import gc.i1_2
import gc.k0_2
import gc.l0_2
import gc.p1_2
import gc.p_2
import gc.q_2
import gc.r_2
import gc.t_2
import gc.u1_2
import gc.x_2
import ic.d_2
import ic.e_2
import ic.f_2
import ic.m_2
import ic.s_2
import lc.u_2
import java.util.concurrent.CancellationException

object CoroutineUtils {
    // Capacity -2 is buffered, -1 conflated, 0 rendezvous and Int.MAX_VALUE unlimited
    fun createChannel(
        capacity: Int = 0,
        onBufferOverflow: e_2 = e_2.SUSPEND,
        undeliveredElementHandler: yb.l_2<*, *>? = null
    ): f_2<Any?> {
        // Capacity 1 with DROP_OLDEST yields the same ic.l_2 as -1; capacity 0 with any policy
        // other than SUSPEND becomes a d_2 of size 1; any other value goes straight to d_2.
        return when (capacity) {
            -2 -> {
                // SUSPEND uses the size f_2.a_2.b, and every other policy uses 1.
                d_2(if (onBufferOverflow == e_2.SUSPEND) f_2.a_2.b else 1, onBufferOverflow, null)
            }
            Int.MAX_VALUE -> m_2(null)
            -1 -> {
                // require throws IllegalArgumentException with this message.
                require(onBufferOverflow == e_2.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ic.l_2(null)
            }
            0 -> {
              if (onBufferOverflow == e_2.SUSPEND)
                  s_2(null)
              else
                  d_2(1, onBufferOverflow, null)
            }
            1 -> {
                if (onBufferOverflow == e_2.DROP_OLDEST)
                    ic.l_2(null)
                else
                    d_2(1, onBufferOverflow, null)
            }
            else -> {
                d_2(capacity, onBufferOverflow, null)
            }
        }
    }

    fun createBroadcast(parent: b1_2?, maxBufferSize: Int): p_2<Any?> {
        return q_2(null)
    }

    fun addSuppressedException(parent: Throwable, child: Throwable) {
        // Checks identity (!==), not equals, so only the very same instance is skipped.
        if (parent !== child) {
            vb.b_2.a.a(parent, child)
        }
    }

    fun cancelJob(context: rb.f_2, exception: CancellationException? = null) {
        // If the context has no element under key b1_2.b_2.s, the safe call does nothing.
        val job = context.c(b1_2.b_2.s)
        job?.f(exception)
    }

    fun createConflated(parent: b1_2?, maxBufferSize: Int, onNextCompleted: Any?): r_2<Any?> {
        return e1_2(null)
    }

    fun <T : Any>  requireSet(field: T?, klass: Class<T>) {
        // On null this throws IllegalStateException, for example "java.lang.String must be set".
        checkNotNull(field) {
            "${klass.canonicalName} must be set"
        }
    }

    fun createFailure(exception: Throwable): Any = pb.h_2.a_2(exception)

    fun throwIfCancelled(context: rb.f_2) {
        val job = context.c(b1_2.b_2.s)
        // Throws only when the element exists and d() returns false; the throwable comes from S().
        if (job != null && !job.d()) {
            throw job.S()
        }
    }

    fun <T> findComponent(componentHolder: Any, componentClass: Class<T>): T {
        // Recurses through kb.b_2 holders via m() until it reaches a kb.a_2. The final cast throws
        // ClassCastException if the component is not a componentClass.
        val component = when(componentHolder) {
            is kb.a_2 -> componentHolder
            is kb.b_2 -> { // Make sure we have gone all the way down.
                return findComponent(componentHolder.m(), componentClass)
            }
            else -> {
                throw IllegalStateException(
                    "Given component holder %s does not implement %s or %s".format(
                        componentHolder.javaClass,
                        kb.a_2::class.java,
                        kb.b_2::class.java
                    )
                )
            }
        }
        return componentClass.cast(component)
    }

    fun isBufferedCapacity(mode: Int): Boolean {
        // Only 1 and 2 count as buffered.
        return mode == 1 || mode == 2
    }

    fun launchCoroutine(
        scope: d0_2,
        context: rb.f_2 = rb.h_2.s,
        start: Int = 1,
        block: yb.p_2<d0_2, rb.d_2<pb.m_2>, Any?>,
    ): b1_2 {
        val newContext = x_2.c(scope, context)
        // Start mode 2 is the lazy start
        val coroutine: gc.a_2<pb.m_2> = if (start == 2) {
            i1_2(newContext, block)
        } else {
            p1_2(newContext, true)
        }
        coroutine.m0(start, coroutine, block)
        return coroutine
    }

    fun <T> dispatchResult(
        task: l0_2<in T>,
        delegate: rb.d_2<in T>,
        useContextDispatcher: Boolean
    ) {
        val param = task.i()
        val exception = task.c(param)
        // The result is either a failure wrapper or task.d(param), so the delegate receives one
        // value in both cases.
        val result: Any? = if (exception != null) {
            createFailure(exception)
        } else {
            task.d(param)
        }

        if (useContextDispatcher) {
            // This cast throws ClassCastException unless the delegate is an lc.e_2.
            val continuation = delegate as lc.e_2<*>
            val dispatcher = continuation.w
            val context = dispatcher.context
            val oldValue = lc.x_2.c(context, continuation.y)

            val dccs: u1_2<*>? = if (oldValue !== lc.x_2.a_5) {
                x_2.d(
                    dispatcher, context, oldValue
                )
            } else {
                null
            }

            try {
                continuation.w.h(result)
            } finally {
                // The value saved by lc.x_2.c is restored only when there is no u1_2 or its n0()
                // returns true.
                if (dccs == null || dccs.n0()) {
                    lc.x_2.a(context, oldValue)
                }
            }
        } else {
            delegate.h(result)
        }
    }

    fun <T, R> runUndispatched (
        coroutine: u_2<in T>, receiver: R, block: yb.p_2<in R, in rb.d_2<T>, Any?>
    ): Any? {
        // Exceptions from the block are wrapped in t_2, so they pass through coroutine.R like any
        // other state.
        val coroutineState = runCatching { block.i(receiver, coroutine) }
            .getOrElse { t_2(it) }

        if (coroutineState === sb.a_2.COROUTINE_SUSPENDED) {
            return sb.a_2.COROUTINE_SUSPENDED
        }

        // A state of h1_2.b means suspended; a t_2 rethrows its a; anything else is unwrapped by
        // h1_2.a.
        return when (val state = coroutine.R(coroutineState)) {
            h1_2.b -> sb.a_2.COROUTINE_SUSPENDED
            is t_2 -> throw state.a
            else -> h1_2.a(state)
        }
    }

    fun throwOnFailure(result: Any?) {
        if (result is pb.h_2.a_2) {
            throw result.s
        }
    }

    fun <T> withCoroutineContext(context: rb.f_2, block: yb.p_2<in d0_2, in rb.d_2<T>, Any?>, continuation: rb.d_2<T>): Any? {
        val oldContext = continuation.context
        val newContext = when(x_2.b(context)) {
            true -> x_2.a(oldContext, context, false)
            else -> oldContext.X(context)
        }
        // Cancellation is checked on the merged context before the block runs.
        throwIfCancelled(newContext)
        val result = when {
            newContext === oldContext -> {
                val coroutine = u_2(newContext, continuation)
                runUndispatched(coroutine, coroutine, block)
            }
            else -> when(newContext.c(rb.e_2.a_2.s) == oldContext.c(rb.e_2.a_2.s)) {
                true -> {
                    val coroutine = u1_2(newContext, continuation)
                    val coroutine2 = lc.x_2.c(newContext, null)
                    try {
                        runUndispatched(coroutine, coroutine, block)
                    } finally {
                        lc.x_2.a(newContext, coroutine2)
                    }
                }
                else -> {
                    k0_2(newContext, continuation).apply {
                        nb.f_2.i(block, this, this, null, 4)
                    }.n0()
                }
            }
        }
        return result
    }
}
