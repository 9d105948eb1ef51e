/*
 * Adapts a u_2 into a FlowCollector by passing every emitted value to delegate.a.
 */
package app.flow.internal

import ic.u_2
import kotlinx.coroutines.flow.FlowCollector

class CollectorAdapter<T>(
    private val delegate: u_2<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.a(value)
    }
}
