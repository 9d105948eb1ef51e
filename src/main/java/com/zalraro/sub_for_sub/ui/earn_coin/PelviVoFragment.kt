/*
 * Shows three campaign pages (subscribe, like, comment) in a ViewPager2 tied to a TabLayout. A
 * selected tab takes its page's colour for the indicator and label, and an unselected tab turns
 * grey. Campaigns are fetched once per fragment instance, on the first onResume. The binding
 * exists only between onCreateView and onDestroyView. A login-required event from the
 * activity-scoped view model is forwarded to MainViewModel.notifyUnauthorized.
 */
package com.zalraro.sub_for_sub.ui.earn_coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.databinding.FragmentEarnCoinsBinding
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import adapter.EarnCoinsAdapter
import app.ui.flow.EventObserver
import androidx.core.content.ContextCompat
import analytics.AnalyticsUtil
import tab.CampaignTabStrategy
import kotlinx.coroutines.launch
import ui.pelvivo.BaseHiltFragment
import ui.pelvivo.registerFlows

@AndroidEntryPoint
class PelviVoFragment: BaseHiltFragment() {
    /**
     * Non-null only while the view exists; every binding!! below assumes it is called in that
     * window.
     */
    private var binding: FragmentEarnCoinsBinding? = null
    private var tabMediator: TabLayoutMediator? = null
    @Inject
    lateinit var analyticUtil: AnalyticsUtil
    lateinit var earnCoinsAdapter: EarnCoinsAdapter
    var tabColors: ArrayList<Int> = arrayListOf()
    /**
     * Lives on the fragment, not the view, so recreating the view from the back stack does not
     * fetch again.
     */
    private var hasRequestedData = false
    /**
     * activityViewModels gives the same instance to every fragment of the host activity.
     */
    val pelviVoViewModel: PelviVoViewModel by activityViewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstance: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_earn_coins, container, false)
        binding = FragmentEarnCoinsBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed view hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        if (!hasRequestedData) {
            pelviVoViewModel.fetchSubscribeCampaign()
            hasRequestedData = true
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticUtil.logEvent("Bottom_Nav_Campaigns", null)
        earnCoinsAdapter = EarnCoinsAdapter(this)
        binding!!.viewPagerSubscribeAndLike.apply {
            // With three pages, a limit of 2 keeps every page alive from any position.
            offscreenPageLimit = 2
            adapter = earnCoinsAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            isUserInputEnabled = true
        }
        // Colours, labels and icons are matched by index to page positions: 0 subscribe, 1 like, 2
        // comment.
        tabColors = arrayListOf(ContextCompat.getColor(requireContext(),R.color.color_subscribers), ContextCompat.getColor(requireContext(),R.color.color_like), ContextCompat.getColor(requireContext(),R.color.color_comment))
        val tabList = arrayOf(getString(R.string.label_subscribe), getString(R.string.label_like), getString(R.string.label_comment)).asList()
        val tabIconList = arrayOf(R.drawable.ic_subscribe_circle, R.drawable.ic_like_circle, R.drawable.ic_comment_circle).asList()

        binding!!.tabSubscribeAndLike.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = tab.position
                    // The modulo wraps only the colour. For example, position 1 gives color_like.
                    // Labels and icons are indexed directly, so they need an entry for every tab.
                    val color = tabColors[position % tabColors.size]
                    binding!!.tabSubscribeAndLike.setSelectedTabIndicatorColor(color)
                    updateTabView(tab, tabList[position], tabIconList[position], color)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //reset tab layout to default color
                tab?.let {
                    val position = tab.position
                    // Unselected tabs keep their label and icon but switch the label colour to
                    // grey_700.
                    updateTabView(tab, tabList[position], tabIconList[position], ContextCompat.getColor(requireContext(),
                            R.color.grey_700))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // The field outlives the view, so a mediator left attached to the old view is detached
        // before a new one replaces it.
        tabMediator?.let {
            if (it.isAttached)
                it.detach()
        }
        // Passing autoRefresh true rebuilds the tabs when the adapter changes, and smoothScroll
        // true animates page changes on tab clicks. CampaignTabStrategy supplies each tab's label
        // and icon.
        tabMediator =TabLayoutMediator(binding!!.tabSubscribeAndLike , binding!!.viewPagerSubscribeAndLike, true, true, CampaignTabStrategy(this, tabList, tabIconList))
        tabMediator!!.attach()


        // Runs in the fragment's lifecycleScope, which lasts until the fragment is destroyed
        // rather than the view.
        lifecycleScope.launch { registerFlows() }
        // A refused campaign fetch (401/403) signs the user out to the sign-in screen.
        pelviVoViewModel.loginRequiredEvent.observe(viewLifecycleOwner, EventObserver<Unit> { mainViewModel.notifyUnauthorized() })

    }

    private fun updateTabView(tab: TabLayout.Tab, text: String, icon: Int, color: Int) {
        // Tabs without a custom view are skipped, and a missing label or image view is skipped by
        // the safe calls.
        tab.customView?.let {
            val label = it.findViewById<TextView>(R.id.txt_campaign_type)
            val imageView = it.findViewById<ImageView>(R.id.img_campaign_type)
            // A failure to load the drawable is only printed, so the label colour and text are
            // still applied.
            try {
                imageView?.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            label?.setTextColor(color)
            label?.text = text
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
