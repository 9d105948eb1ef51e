/*
 * Forwards to notifyUnauthorized on the fragment's main view model each time it is invoked.
 */
package app.pelvivo.comment

class UnauthorizedHandler(private val fragment: CommentFragment): (Unit) -> Unit{
    /**
     * The Unit argument only marks that the fetch was refused (401/403); the main view model signs
     * the user out.
     */
    override fun invoke(t: Unit) {
        fragment.mainViewModel.notifyUnauthorized()
    }
}
