/*
 * The three outcomes of an API call: Success holds data, Failure holds the exception and a code,
 * and Loading is a singleton.
 */
package app.ui.flow

sealed class ApiResult<out R> {

    data class Success<out T>(val data: T): ApiResult<T>()

    data class Failure(val exception: Exception, val code: Int): ApiResult<Nothing>() {

        override fun toString(): String = "Error(exception=$exception, code=$code)"

    }
    object Loading : ApiResult<Nothing>()

    override fun toString(): String =
        when (this) {
            is Success<*> -> "Success[data=${data}]"
            is Failure -> "Error[code=$code exception=$exception]"
            /**
             * Loading is an object, so this branch matches it by equality rather than by type.
             */
            Loading -> "Loading"
        }

}
