/*
 * Single delegate to ViewBindings.findChildViewById, so Kotlin callers can look views up the same
 * way the bindings do.
 */
package app.view

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a view by id below root's children, as the view bindings do; null when there is none. */
object ViewLookup {
    fun findChildView(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
