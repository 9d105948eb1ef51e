package app.earn.like

class RefreshTriggerHandler(private val fragment: LikeFragment) : (Unit) -> Unit {

    /**
     * The Unit payload carries no data; every emission triggers one refresh.
     */
    override fun invoke(refresh: Unit) {
        fragment.mainViewModel.refresh()
    }
}
