/*
 * For a new User, enables cardSubs, cardLike, cardViews and cardComment through enableCard, then
 * passes the user to updateUser.
 */
package app.link.coroutines

import app.ext.enableCard
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.link.LinkActivity

class UserUpdateCallback(
    private val activity: LinkActivity
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A value that is not a User throws here, before any card changes.
        val user = value as User
        enableCard(activity.binding.cards.cardSubs, activity)
        enableCard(activity.binding.cards.cardLike, activity)
        enableCard(activity.binding.cards.cardViews, activity)
        enableCard(activity.binding.cards.cardComment, activity)
        activity.updateUser(user)
        return Unit
    }
}
