/*
 * Bridges a fragment's unauthorized signal to the main view model; it holds no state.
 */
package app.earn.like

class UnauthorizedHandler(private val fragment: PelviVoFragment2) : (Unit) -> Unit {

    /**
     * The campaign fetch was refused (401/403); every emission has the main view model sign the
     * user out.
     */
    override fun invoke(event: Unit) {
        fragment.mainViewModel.notifyUnauthorized()
    }
}
