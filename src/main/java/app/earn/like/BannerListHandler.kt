package app.earn.like

import androidx.fragment.app.a_2
import app.banner.PromotionFragment
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R

class BannerListHandler(private val fragment: LikeFragment) : (List<Promotion>) -> Unit {

    override fun invoke(banners: List<Promotion>) {
        // An empty list hides the frame instead of adding a PromotionFragment with nothing to
        // show.
        if (banners.isNotEmpty()) {
            try {
                val fragmentTransaction = a_2(fragment.z())
                // toMutableList gives PromotionFragment its own mutable copy of the banners.
                val promotionFragment = PromotionFragment(banners.toMutableList())
                fragmentTransaction.f(R.id.frame_banner, promotionFragment)
                fragmentTransaction.c()
                fragment.binding.frameBanner.makeVisible()
            } catch (e: Exception) {
                e.printStackTrace()
                // If the transaction throws, the frame is hidden so no blank space stays.
                fragment.binding.frameBanner.makeGone()
            }
        } else {
            fragment.binding.frameBanner.makeGone()
        }
    }
}
