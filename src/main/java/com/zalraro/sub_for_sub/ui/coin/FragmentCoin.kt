/*
 * Shows a three-tab coin screen in which a ViewPager2, fed by CoinPagerAdapter, is linked to a
 * TabLayout through a TabLayoutMediator that uses CoinTabStrategy. onCreateView binds the child
 * views by hand and stores them in binding, and onDestroyView clears it, so binding is non-null
 * only between those two callbacks. onViewCreated fills three parallel lists of colors, icons and
 * titles, indexed by tab position. The selection listener and the tab strategy both read these
 * lists. The starting page is read from a saved preference, which is reset to the first tab right
 * after it is used.
 */
package com.zalraro.sub_for_sub.ui.coin

import androidx.core.content.ContextCompat
import app.binding.FragmentCoinBinding
import pager.CoinPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalraro.sub_for_sub.R
import analytics.AnalyticsUtil
import base.BaseFragment
import androidx.viewbinding.ViewBindings
import prefs.SharedPrefs
import tabs.CoinTabStrategy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

class FragmentCoin : BaseFragment() {
    private var binding: FragmentCoinBinding? = null
    lateinit var defaultSharedPref: SharedPrefs

    private lateinit var coinPagerAdapter: CoinPagerAdapter
    lateinit var analyticUtil: AnalyticsUtil
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * tabColors, tabTitles and tabIcons are parallel: index i in each list belongs to tab i, so
     * entries must always be added to all three together.
     */
    private var tabColors = arrayListOf<Int>()
    private var tabTitles = arrayListOf<String>()
    private var tabIcons = arrayListOf<Int>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_coin, container, false)
        // Bind the child views by hand; the first missing one is reported by its resource name
        var missingId = R.id.layout_tab
        val layoutTab = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_tab)
        if (layoutTab != null) {
            missingId = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
            if (tabLayout != null) {
                missingId = R.id.view
                val divider = ViewBindings.findChildViewById<View>(view, R.id.view)
                if (divider != null) {
                    missingId = R.id.view_pager
                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
                    if (viewPager != null) {
                        // The layout root is cast to ConstraintLayout, so this throws
                        // ClassCastException if the inflated root is any other type.
                        val root = view as ConstraintLayout
                        binding = FragmentCoinBinding(root, layoutTab, tabLayout, divider, viewPager)
                        return root
                    }
                }
            }
        }
        // Reached when any lookup returns null; missingId then names the first view that failed.
        // For example, if tab_layout is absent, the message reports R.id.tab_layout, and the later
        // views are never looked up.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent("Bottom_Nav_Buy_Coin", null)
        coinPagerAdapter = CoinPagerAdapter(this@FragmentCoin)
        // A limit of 1 keeps one page on each side of the current one alive, so with three pages
        // and the middle one shown, all three stay created.
        binding!!.viewPager.offscreenPageLimit = 1
        binding!!.viewPager.adapter = coinPagerAdapter
        binding!!.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding!!.viewPager.isUserInputEnabled = true
        // Tabs are built in order: 0 buy coin, 1 boost, 2 free coin. Each step adds one color, one
        // icon and one title.
        tabColors.add(ContextCompat.getColor(requireContext(),R.color.color_buy_coin))
        tabIcons.add(R.drawable.ic_buy_coin)
        tabTitles.add(getString(R.string.label_buy_coin_new))
        tabColors.add(ContextCompat.getColor(requireContext(),R.color.blue_700))
        tabIcons.add(R.drawable.ic_boost)
        tabTitles.add("Boost")
        tabColors.add(ContextCompat.getColor(requireContext(),R.color.color_free_coin))
        tabIcons.add(R.drawable.ic_free_coin)
        tabTitles.add(getString(R.string.label_free_coin_new))
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    // The color index wraps with a modulo, so position 4 with 3 colors uses color
                    // 1. Titles and icons are indexed directly, so position must stay below their
                    // size.
                    val selectedColor = tabColors[position % tabColors.size]
                    binding!!.tabLayout.setSelectedTabIndicatorColor(selectedColor)
                    val selectedTitle = tabTitles[position]
                    val selectedIcon = tabIcons[position]
                    setTabView(it, selectedTitle, selectedIcon, selectedColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    // Unselected tabs get grey_700 text while keeping their own icon; only the
                    // title text is recolored.
                    val unselectedColor = ContextCompat.getColor(requireContext(),R.color.grey_700)
                    val unselectedTitle = tabTitles[position]
                    val unselectedIcon = tabIcons[position]
                    setTabView(it, unselectedTitle, unselectedIcon, unselectedColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Detaches any earlier mediator before creating a new one, so only one mediator links
        // these tabs and this pager.
        tabLayoutMediator?.apply {
            if (isAttached) detach()
        }
        tabLayoutMediator = TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager,
            CoinTabStrategy(this, tabTitles, tabIcons)
        ).apply { attach() }
        // Jumps without animation to the saved page, or to DEFAULT_POSITION when the key is
        // absent.
        binding!!.viewPager.setCurrentItem(
            defaultSharedPref.prefs.getInt(
                "_view_pager_position_",
                DEFAULT_POSITION
            ), false
        )
        // Resets the stored position after reading it, so the next visit opens on the first tab
        // unless another part of the app writes the key again.
        defaultSharedPref.prefs.edit().putInt("_view_pager_position_", DEFAULT_POSITION).apply()
    }

    /**
     * Works only on a tab's custom view. If the tab has none, both lookups return null and nothing
     * changes. A failed icon load is printed, and the title and color are still applied.
     */
    private fun setTabView(tab: TabLayout.Tab, title: String, icon: Int, color: Int) {
        val titleTextView = tab.customView?.findViewById<TextView>(R.id.txt_campaign_type)
        val imageView = tab.customView?.findViewById<ImageView>(R.id.img_campaign_type)
        imageView?.let {
            try {
                it.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        titleTextView?.setTextColor(color)
        titleTextView?.text = title
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }


}
