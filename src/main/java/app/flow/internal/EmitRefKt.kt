/*
 * Suspend lambda that emits one value into the given collector.
 */
package app.flow.internal

import kotlinx.coroutines.flow.FlowCollector

public val emitRef: suspend (FlowCollector<Any?>, Any?) -> Unit = { collector, value ->
    collector.emit(value)
}
