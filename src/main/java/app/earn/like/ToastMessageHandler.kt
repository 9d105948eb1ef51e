package app.earn.like

class ToastMessageHandler(private val fragment: LikeFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        // Showing is delegated to mainViewModel; the message is passed on unchanged.
        fragment.mainViewModel.showToast(message)
    }
}
