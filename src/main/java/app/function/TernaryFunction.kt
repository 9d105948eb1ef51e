/*
 * Declares a three-argument callable returning R that is also an Invocable of R.
 */
package app.function

import app.pair.Invocable

interface TernaryFunction<P1, P2, P3, R> : Invocable<R> {
    operator fun invoke(first: P1, second: P2, third: P3): R
}
