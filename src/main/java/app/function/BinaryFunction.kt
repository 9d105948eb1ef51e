/*
 * Declares a two-argument callable returning R that is also an Invocable of R.
 */
package app.function

import app.pair.Invocable

interface BinaryFunction<P1, P2, R> : Invocable<R> {
    operator fun invoke(first: P1, second: P2): R
}
