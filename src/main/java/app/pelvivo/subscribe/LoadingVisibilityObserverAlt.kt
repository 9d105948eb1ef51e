/*
 * Shows the fragment's progress bar only while the loading value is true.
 */
package app.pelvivo.subscribe

import app.util3.makeInvisible
import app.util3.makeVisible

class LoadingVisibilityObserverAlt(private val fragment: SubscribeFragment) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        // Both false and null hide the bar through makeInvisible.
        if(isLoading==true)
        {
            fragment.binding.progressBar.makeVisible()
        }
        else{
            fragment.binding.progressBar.makeInvisible()
        }
    }
}
