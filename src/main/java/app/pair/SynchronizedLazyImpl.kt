/*
 * Lazy value using double-checked locking on the instance itself, so one thread at a time runs the
 * initializer and a stored value is never replaced.
 */
package app.pair

import java.io.Serializable

internal class SynchronizedLazyImpl<T>(initializer: () -> T) : Lazy<T>, Serializable
{
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    private val lock = this

    override val value: T
        get()
        {
            val t = _value

            // After initialization, reads take no lock.
            if (t !== UNINITIALIZED_VALUE) return t as T
            else
            {
                synchronized(lock)
                {
                    // Re-read under the lock because another thread may have initialized the value
                    // while this one waited.
                    val t = _value

                    @Suppress("UNCHECKED_CAST") return if (t !== UNINITIALIZED_VALUE) t as T else
                    {
                        // If the initializer throws, _value stays unset and the initializer is
                        // kept, so a later read retries.
                        val initializerValue = initializer!!
                        val newValue = initializerValue.invoke()
                        _value = newValue
                        initializer = null
                        newValue
                    }
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String
    {
        return if (_value !== UNINITIALIZED_VALUE) value.toString()
        else "Lazy value not initialized yet."
    }


}
