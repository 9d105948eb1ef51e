package app.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextSwitcher
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.binding.FragmentPromotionBinding
import app.binding.PromotionContentBinding
import app.create.DispatchingClickListener
import app.common.createBannerData
import app.ui.flow.AnimatedTextSwitcher
import app.util.PriceCalculator
import app.view.ViewLookup
import prefs.SharedPrefs

/**
 * Shows one promotional banner at a time from a list of products, counting down each offer and
 * moving on to the next product when a countdown finishes; initialList defaults to an empty list,
 * while a null list makes onViewCreated leave the banner untouched.
 */
class PromotionFragment(
    private val initialList: List<SKUDataContainer>? = mutableListOf()
) : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so any callback that can run later
     * must check it before use.
     */
    private var binding: FragmentPromotionBinding? = null

    val mainViewModel : MainViewModel by activityViewModels()
    /**
     * Both lateinit fields must be assigned before onViewCreated shows a banner: productUtil is
     * read by createBannerData, and sharedPref is read for products whose currency is 1; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var productUtil : PriceCalculator
    lateinit var sharedPref : SharedPrefs

    /**
     * Holds the products in display order; the indices passed to showBanner and computed in the
     * countdown listener refer to this list.
     */
    private var skuList: List<SKUDataContainer> = mutableListOf()
    private var countdownTimer : AnimatedTextSwitcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent and not attached, so the fragment host adds the
        // returned root itself.
        val view = layoutInflater.inflate(R.layout.fragment_promotion, null, false)
        // Each required child is looked up and cast; a null result throws with the resource name
        // of the missing id, so a layout change fails here rather than later in showBanner.
        val circularProgress = ViewLookup.findChildView(view, R.id.circular_progress) as CircularProgressIndicator?
            ?: throw missingView(view, R.id.circular_progress)
        val contentView = ViewLookup.findChildView(view, R.id.content_banner)
            ?: throw missingView(view, R.id.content_banner)
        val amountDiscount = ViewLookup.findChildView(contentView, R.id.amount_discount) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.amount_discount)
        val barrierPrice = ViewLookup.findChildView(contentView, R.id.barrier_price) as Barrier?
            ?: throw missingView(contentView, R.id.barrier_price)
        val constraintLayout2 = ViewLookup.findChildView(contentView, R.id.constraintLayout2) as ConstraintLayout?
            ?: throw missingView(contentView, R.id.constraintLayout2)
        val constraintLayout3 = ViewLookup.findChildView(contentView, R.id.constraintLayout3) as ConstraintLayout?
            ?: throw missingView(contentView, R.id.constraintLayout3)
        // The content container doubles as the banner itself, which is why it is passed twice to
        // PromotionContentBinding.
        val contentBanner = contentView as ConstraintLayout
        val discountTag = ViewLookup.findChildView(contentView, R.id.label_discount_tag) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.label_discount_tag)
        val minuteSwitcher = ViewLookup.findChildView(contentView, R.id.minute_switcher) as TextSwitcher?
            ?: throw missingView(contentView, R.id.minute_switcher)
        val percentBody = ViewLookup.findChildView(contentView, R.id.percent_body) as LinearLayout?
            ?: throw missingView(contentView, R.id.percent_body)
        val percentText = ViewLookup.findChildView(contentView, R.id.percent_text) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.percent_text)
        val secondSwitcher = ViewLookup.findChildView(contentView, R.id.second_switcher) as TextSwitcher?
            ?: throw missingView(contentView, R.id.second_switcher)
        val textBuyNow = ViewLookup.findChildView(contentView, R.id.text_buy_now) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.text_buy_now)
        val discountPrice = ViewLookup.findChildView(contentView, R.id.text_discount_price) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.text_discount_price)
        val mainPrice = ViewLookup.findChildView(contentView, R.id.text_main_price) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.text_main_price)
        val textMinutes = ViewLookup.findChildView(contentView, R.id.text_minutes) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.text_minutes)
        val textSeconds = ViewLookup.findChildView(contentView, R.id.text_seconds) as AppCompatTextView?
            ?: throw missingView(contentView, R.id.text_seconds)

        val content = PromotionContentBinding(
            contentBanner, amountDiscount, barrierPrice, constraintLayout2, constraintLayout3, contentBanner,
            discountTag, minuteSwitcher, percentBody, percentText, secondSwitcher, textBuyNow,
            discountPrice, mainPrice, textMinutes, textSeconds
        )
        val root = view as ConstraintLayout
        // The root layout is likewise passed both as the binding root and as a second field.
        binding = FragmentPromotionBinding(root, circularProgress, content, root)
        return binding!!.root
    }

    // Error for a required child view that the inflated layout lacks.
    private fun missingView(root: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

    override fun onDestroyView() {
        // Pending countdown messages are removed before the binding is cleared, so no queued tick
        // runs against a destroyed view.
        countdownTimer?.handler?.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding!!.run {
            // The listener runs when a countdown ends and advances through skuList by the id of
            // the product that finished.
            val countdownListener = object : AnimatedTextSwitcher.Listener {
                override fun onFinish(previousId: String?) {
                    // Guards against a finish callback arriving after onDestroyView has nulled the
                    // binding.
                    if (binding == null)
                        return
                    // If previousId matches no product, indexOfFirst gives -1 and nextIndex
                    // becomes 0, so the first banner is shown again.
                    val oldIndex = skuList.indexOfFirst { it.product.productId == previousId }
                    val nextIndex = oldIndex + 1
                    when {
                        // With three products, finishing index 1 shows index 2, while finishing
                        // index 2 gives nextIndex 3, which falls to the next branch.
                        nextIndex < skuList.size -> { showBanner(nextIndex) }
                        // Past the last product, the shared list in the view model is emptied
                        // instead of showing another banner.
                        nextIndex >= skuList.size -> { mainViewModel.skuDataList.value = mutableListOf() }
                    }
                }
            }
            countdownTimer = AnimatedTextSwitcher(
                content.secondSwitcher,
                content.minuteSwitcher,
                listener = countdownListener
            )

            // A null initialList leaves the banner as inflated, while an empty one clears the view
            // model list.
            initialList?.let { list ->
                skuList = list
                if (skuList.isNotEmpty())
                    showBanner(START_INDEX)
                else
                    mainViewModel.setSkuDataList(ArrayList<SKUDataContainer>())
            }
        }
    }

    /**
     * Fills the banner from the product at index and restarts the countdown for it, or hides the
     * banner when the offer has no positive duration; index must be within skuList.
     */
    private fun showBanner(index: Int) {
        skuList[index].run {
            val data = createBannerData(productUtil)

            val offerDuration = data.productDto.offerDuration
            if (offerDuration > 0) {
                // Restart the countdown for the banner at this index
                countdownTimer?.let { timer ->
                    timer.handler.removeCallbacksAndMessages(null)
                    timer.offerDuration = offerDuration
                    timer.elapsed = 0
                    // The product id is stored as the timer id, which the listener later compares
                    // against when it looks up the finished product.
                    timer.timerId = product.productId
                    // Sending message 0 starts the countdown on the timer's handler after
                    // offerDuration and elapsed are set.
                    timer.handler.sendEmptyMessage(0)
                }
                binding!!.run {
                    // The click listener gets this product's banner data, so each new banner
                    // replaces the previous listener.
                    content.contentBanner.setOnClickListener(DispatchingClickListener(this@PromotionFragment, data))
                    content.amountDiscount.text = data.discount

                    with(data) {
                        // For currency 1 the prices depend on a stored preference, while every
                        // other currency shows the price strings directly.
                        when (productDto.currency) {
                            1 -> {
                                val tagValue =
                                    sharedPref.preferences.getString("SHOW_TAG_IN_PURCHASE", null)
                                // Only the exact value MORE switches to the coin amounts; a
                                // missing or different preference falls back to the price strings.
                                if (tagValue == "MORE") {
                                    content.mainPrice.text = mainCoin.toString()
                                    content.discountPrice.text = moreCoin.toString()
                                } else {
                                    content.mainPrice.text = mainPrice
                                    content.discountPrice.text = discountPrice
                                }
                            }

                            else -> {
                                content.mainPrice.text = mainPrice
                                content.discountPrice.text = discountPrice
                            }
                        }
                    }

                    content.discountTag.text = data.discountTag

                    content.contentBanner.visibility = View.VISIBLE
                    // The progress indicator is hidden only once a banner with a positive duration
                    // has been filled in.
                    circularProgress.visibility = View.GONE
                }

            } else {
                // With a zero or negative duration the banner is hidden and the countdown is not
                // restarted.
                binding!!.content.contentBanner.visibility = View.GONE

                if (data.productDto.currency == 1) {
                    // For currency 1, an offer without a duration also empties the view model
                    // list.
                    mainViewModel.skuDataList.value = mutableListOf()
                }
            }

        }
    }



    companion object {
        /**
         * Index of the first banner shown when the initial list has products.
         */
        val START_INDEX = 0
    }
}
