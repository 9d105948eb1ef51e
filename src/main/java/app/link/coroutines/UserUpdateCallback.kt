package app.link.coroutines

import app.ext.enableCard
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.link.LinkActivity

class UserUpdateCallback(
    private val activity: LinkActivity
) : (Any?) -> Any? {
    /**
     * Enables the four action cards, then hands the user to the activity; a non-User argument
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        val user = p1 as User
        var card = activity.binding.cards.cardSubs
        enableCard(card, activity)
        card = activity.binding.cards.cardLike
        enableCard(card, activity)
        card = activity.binding.cards.cardViews
        enableCard(card, activity)
        card = activity.binding.cards.cardComment
        enableCard(card, activity)
        activity.updateUser(user)
        return Unit
    }
}
