/*
 * Passes each value to SkuUtils.emitUndispatched together with the context, the value computed
 * once from x_2.b(context) at construction, and a block that forwards to the delegate.
 */
package app.flow.internal

import campaign.SkuUtils
import kotlinx.coroutines.flow.FlowCollector
import lc.x_2
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCollector<T>(
    private val delegate: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {

    private val contextValue = x_2.b(context)
    private val block: suspend (T) -> Unit = { delegate.emit(it) }

    override suspend fun emit(value: T): Unit =
        SkuUtils.emitUndispatched(context, value, contextValue, block)
}
