/*
 * Sealed three-way result; Error extends Resource<Nothing>, so through the out variance one Error
 * value fits every Resource<T>.
 */
package app.resource

import com.zalraro.sub_for_sub.data.model.ErrorEntity

/**
 * Result of a use-case flow: the data, the mapped error, or still loading.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Error(val error: ErrorEntity) : Resource<Nothing>()

    class Loading<out T> : Resource<T>()
}
