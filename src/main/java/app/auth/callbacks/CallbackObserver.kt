/*
 * Adapts a plain lambda to a LiveData Observer and tags it with a number, so one handler can tell
 * its sources apart.
 */
package app.auth.callbacks

import androidx.lifecycle.Observer

/**
 * A LiveData observer that hands each value to [callback]; [kind] tells the owner's observers apart
 * (CampaignFragment: 1 user, 2 loading, 3 campaign list).
 */
class CallbackObserver(private val callback: (Any?) -> Unit, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        callback(value)
    }
}
