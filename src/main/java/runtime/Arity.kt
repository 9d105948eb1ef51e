/*
 * Extends a_2 with a read-only count of arguments, its arity.
 */
package runtime

import app.pair.a_2

interface Arity<out R>  : a_2<R> {
    val arity: Int
}
