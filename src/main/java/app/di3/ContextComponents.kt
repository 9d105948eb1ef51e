/*
 * Looks up a component of the given class from the application context through
 * CoroutineUtils.findComponent.
 */
package app.di3

import android.content.Context
import app.common.CoroutineUtils

object ContextComponents {

    fun <T> resolveComponent(context: Context, componentClass: Class<T>): T {
        val app = d9.a_2.j(context.applicationContext)
        return CoroutineUtils.findComponent(app, componentClass)
    }

}
