package app.pelvivo.comment

class CommentResetHandler(private val fragment: CommentFragment): (Unit) -> Unit{
    /**
     * The Unit argument only marks that the event happened; it carries no data.
     */
    override fun invoke(t: Unit) {
        fragment.mainViewModel.resetComment()
    }
}
