/*
 * Maps each ViewPager2 page index to a newly created fragment for that tab, so a page's state
 * lives in its own fragment.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.earn.like.PelviVoFragment2
import app.pelvivo.comment.CommentFragment
import app.pelvivo.subscribe.SubscribeFragment

/**
 * The pages of the earn-coins hub, in tab order: Subscribe, Like, Comment.
 */
class EarnCoinsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    /**
     * Positions 0 and 1 are fixed; any other index falls through to the comment page, which in
     * practice is only 2 because the count is 3.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SubscribeFragment()
        1 -> PelviVoFragment2()
        else -> CommentFragment()
    }
}
