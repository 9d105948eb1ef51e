package app.pelvivo.subscribe

class OnRetryObserver(private val fragment: SubscribeFragment) : (Unit) -> Unit {
    /**
     * Forwards each retry event to the main view model.
     */
    override fun invoke(it: Unit) {
        fragment.mainViewModel.retry()
    }
}
