package app.ui.flow

import androidx.lifecycle.Observer

/**
 * An observer wrapper that only processes events that haven't been consumed
 */
class EventObserver<T>(val callback: (T) -> Unit): Observer<ConsumableEvent<T>> {

    override fun onChanged(value: ConsumableEvent<T>) {
        if (value != null) {
            // Marks the event consumed before the callback, so a redelivered event is ignored.
            // Null content never reaches the callback.
            val content = if (value.consumed) null else { value.consumed = true; value.content }
            content?.let { callback(it) }
        }
    }

}
