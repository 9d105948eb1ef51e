/*
 * Lazy value with no locking or volatile fields; two threads reading it first could each run the
 * initializer.
 */
package app.pair

import java.io.Serializable

internal class UnsafeLazyImpl<T>(initializer: () -> T) : Lazy<T>, Serializable
{
    private var initializer: (() -> T)? = initializer

    private var _value: Any? = UNINITIALIZED_VALUE

    override val value: T
        get()
        {
            if (_value === UNINITIALIZED_VALUE)
            {
                // If the initializer throws, nothing is stored and the next read calls it again.
                _value = initializer!!.invoke()
                initializer = null
            }

            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String
    {
        return if (_value !== UNINITIALIZED_VALUE) value.toString()
        else "Lazy value not initialized yet."
    }
}
