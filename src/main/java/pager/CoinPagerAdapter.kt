/*
 * Feeds a fixed three pages to a ViewPager2 owned by the given fragment, building a new page
 * fragment on each request.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.boost.BoostFragment
import app.promo.FreeCoinFragment
import evrara.BuyCoinFragment

/**
 * The pages of the buy-coin hub, in tab order: Buy coin, Boost, Free coin.
 */
class CoinPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    /**
     * Positions past 1 fall to FreeCoinFragment.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> BuyCoinFragment()
        1 -> BoostFragment()
        else -> FreeCoinFragment()
    }
}
