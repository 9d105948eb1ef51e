/*
 * Continuation for restricted-suspension coroutines. Construction fails unless the completion's
 * context is EmptyCoroutineContext, and the reported context is always that empty one.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuation(completion: Continuation<Any?>) : BaseContinuation(completion) {
    init {
        require(completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
