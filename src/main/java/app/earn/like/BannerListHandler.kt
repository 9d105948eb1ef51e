/*
 * Given a banner list, hosts a PromotionFragment with a mutable copy of it in the frame_banner
 * container and shows that frame. An empty list, or an exception while building the transaction,
 * hides the frame instead.
 */
package app.earn.like

import app.banner.PromotionFragment
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R

class BannerListHandler(private val fragment: PelviVoFragment2) : (List<SKUDataContainer>) -> Unit {

    override fun invoke(banners: List<SKUDataContainer>) {
        if (banners.isNotEmpty()) {
            try {
                val fragmentTransaction = fragment.childFragmentManager.beginTransaction()
                val promotionFragment = PromotionFragment(banners.toMutableList())
                // The replace call removes any fragment already in that container, so repeated
                // lists leave one promotion fragment there.
                fragmentTransaction.replace(R.id.frame_banner, promotionFragment)
                fragmentTransaction.commit()
                // The frame is made visible only after commit returns, so a thrown exception
                // leaves it hidden.
                fragment.binding.frameBanner.makeVisible()
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.binding.frameBanner.makeGone()
            }
        } else {
            fragment.binding.frameBanner.makeGone()
        }
    }
}
