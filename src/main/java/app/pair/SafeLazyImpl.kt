/*
 * Lazy value where concurrent first readers may each run the initializer, but only the first
 * result stored by compare-and-set is kept and returned to everyone.
 */
package app.pair

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeLazyImpl<T>(initializer: () -> T) : Lazy<T>, Serializable
{
    @Volatile
    private var initializer: (() -> T)? = initializer

    // Named "t" because the field updater below looks it up by that name.
    @Volatile
    private var t: Any? = UNINITIALIZED_VALUE

    override val value: T
        get()
        {
            val currentValue = t

            // Once t is set, reads skip the initializer entirely.
            if (currentValue !== UNINITIALIZED_VALUE) return currentValue as T
            else
            {
                val initializerValue = initializer

                // A null initializer means another thread has already won the set, so t is already
                // filled.
                if (initializerValue != null)
                {
                    val newValue = initializerValue.invoke()

                    // Losers of the race discard their own result and return the winner's value,
                    // so all readers see one instance.
                    if (updater.compareAndSet(this, UNINITIALIZED_VALUE, newValue))
                    {
                        initializer = null
                        return newValue
                    }
                    else return t as T
                }
                else return t as T
            }
        }

    override fun isInitialized(): Boolean = t !== UNINITIALIZED_VALUE

    override fun toString(): String
    {
        return if (t !== UNINITIALIZED_VALUE) value.toString()
        else "Lazy value not initialized yet."
    }

    companion object
    {
        private val updater = AtomicReferenceFieldUpdater.newUpdater(
            SafeLazyImpl::class.java, Any::class.java, "t"
        )
    }
}
