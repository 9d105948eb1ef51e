/*
 * Screen state: EmptyState may carry a value, ErrorState carries only a message with value null,
 * and ContentState requires one.
 */
package app.ui.flow

sealed class ViewState<out T>(val value: T? = null) {

    class EmptyState<out T>(value: T? = null): ViewState<T>(value)

    data class ErrorState<out T>(val message: String) : ViewState<T>() {

        override fun toString(): String = "Error(error=$message)"

    }

    class ContentState<out T>(value: T) : ViewState<T>(value)

}
