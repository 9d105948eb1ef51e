package app.pelvivo.view

import android.widget.FrameLayout
import app.banner.PromotionFragment
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Shows the promotion banners inside R.id.frame_banner when the list isn't
// empty. If the list is empty or the fragment transaction fails, the frame
// is hidden.

class BannerListHandler(private val fragment : ViewFragment) :Function1<List<Banner>,Unit>  {

  /**
   * An empty list hides the frame and leaves any banner fragment already in it unchanged.
   */
  override  fun invoke(banners:List<Banner>){
        if(banners.isNotEmpty()){
            try{
                    // The fragment gets its own copy of the banners. If commit() throws, for
                    // example after the fragment's state has been saved, the frame is hidden.
                    fragment.childFragmentManager.beginTransaction().replace(R.id.frame_banner,
                        PromotionFragment(banners.toList())).commit()
                (fragment.binding.frameBanner as FrameLayout).makeVisible()

            }catch(e:Exception){
                e.printStackTrace()
                (fragment.binding.frameBanner as FrameLayout).makeGone()
            }

        }else{
            (fragment.binding.frameBanner as FrameLayout).makeGone()
        }
    }
}
