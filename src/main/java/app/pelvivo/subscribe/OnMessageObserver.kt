package app.pelvivo.subscribe

class OnMessageObserver(private val fragment: SubscribeFragment) : (String) -> Unit {
    /**
     * Passes the message unchanged to the main view model for display.
     */
    override fun invoke(message: String) {
        fragment.mainViewModel.showMessage(message)
    }
}
