/*
 * Base continuation that holds either an explicit coroutine context or one taken from its
 * completion. It tracks the interceptor-wrapped continuation so that it can be released.
 * releaseIntercepted returns any wrapper other than itself to the interceptor and then marks the
 * slot completed.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptedContinuation : BaseContinuation {
    val contextValue: CoroutineContext?

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        contextValue = context
    }

    constructor(completion: Continuation<Any?>?) : super(completion) {
        contextValue = completion?.context
    }

    override val context: CoroutineContext
        get() {
            // Throws if neither constructor provided a context.
            return contextValue!!
        }

    @Transient var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
