/*
 * Result carries no state of its own; the companion inspects an arbitrary value, and Failure wraps
 * a throwable that it is compared and hashed by.
 */
package app.pair

import java.io.Serializable

class Result<out T> : Serializable
{
    companion object
    {
        // Returns the wrapped exception only when value is a Failure, and null otherwise,
        // including for null input.
        fun exceptionOrNull(value: Any?): Throwable?
        {
            if (value is Failure) return value.exception
            else return null
        }
    }

    class Failure(val exception: Throwable) : Serializable
    {
        override fun equals(other: Any?): Boolean
        {
            if (other is Failure) return exception == other.exception
            else return false
        }

        override fun hashCode(): Int
        {
            return exception.hashCode()
        }

        override fun toString(): String
        {
            return "Failure($exception)"
        }
    }
}
