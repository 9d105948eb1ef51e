/*
 * Builds one custom tab view per position for TabLayoutMediator. It inflates layout_coin_tab and
 * fills its txt_campaign_type and img_campaign_type views from titles and icons at that position.
 * Both lists need an entry for every page; a shorter list throws IndexOutOfBoundsException.
 */
package tabs

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalraro.sub_for_sub.R

/**
 * Gives each tab of the buy-coin hub its custom view: the icon and title of its page.
 */
class CoinTabStrategy(
    private val fragment: Fragment,
    private val titles: List<String>,
    private val icons: List<Int>
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // requireContext throws IllegalStateException if the fragment is detached when the
        // mediator configures the tabs.
        val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_coin_tab, null)
        view.findViewById<TextView>(R.id.txt_campaign_type).text = titles[position]
        view.findViewById<ImageView>(R.id.img_campaign_type)
            .setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), icons[position]))
        tab.customView = view
    }
}
