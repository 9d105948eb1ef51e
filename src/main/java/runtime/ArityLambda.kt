/*
 * Base class that stores a fixed arity, is serializable, and delegates toString to p_2.a.
 */
package runtime

import java.io.Serializable
import runtime.p_2

abstract class ArityLambda<out R>(override val arity: Int) : Arity<R>, Serializable {

    override fun toString(): String = p_2.a.a(this)
}
