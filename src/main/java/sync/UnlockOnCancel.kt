/*
 * Handler that releases the DefaultMutex for the stored owner whenever invoked.
 */
package sync

class UnlockOnCancel(
    private val mutex: DefaultMutex,
    private val owner: Any?
): (Throwable) -> Unit {

    override fun invoke(cause: Throwable) = mutex.unlock(owner)

}
