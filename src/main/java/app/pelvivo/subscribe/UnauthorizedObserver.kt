/*
 * Holds only the fragment, through which each call reaches its main view model.
 */
package app.pelvivo.subscribe

class UnauthorizedObserver(private val fragment: SubscribeFragment) : (Unit) -> Unit {
    /**
     * The campaign fetch was refused (401/403): the main view model signs the user out.
     */
    override fun invoke(it: Unit) {
        fragment.mainViewModel.notifyUnauthorized()
    }
}
