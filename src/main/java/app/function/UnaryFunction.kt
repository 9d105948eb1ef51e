/*
 * Declares a one-argument callable returning R that is also an Invocable of R.
 */
package app.function

import app.pair.Invocable

interface UnaryFunction<P1, R> : Invocable<R> {
    operator fun invoke(value: P1): R
}
