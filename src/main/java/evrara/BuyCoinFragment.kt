/*
 * Shows the coin packages for in-app purchase as a list and sends a tap either to purchase
 * selection or to a login prompt. onCreateView builds the view binding by hand. onViewCreated then
 * attaches the injected adapter, makes this fragment its click listener and observes the shared
 * view model's SKU list; SkuListCallback sorts each list and pushes it into the adapter. The
 * binding must exist before onViewCreated runs, because it is read with !!, and onDestroyView
 * clears it together with the adapter reference.
 */
package evrara

import analytics.AnalyticsUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentBuyCoinBinding
import app.boost2.LoginData
import app.ui.flow.EventObserver
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import javax.inject.Inject
import prefs.SharedPrefs
import purchase.PurchaseType
import shop.BuyCoinPackageAdapter

class BuyCoinFragment : BaseFragment(), BuyCoinPackageAdapter.OnPackageClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentBuyCoinBinding? = null

    @Inject
    lateinit var buyCoinPackageAdapter: BuyCoinPackageAdapter

    @Inject
    lateinit var defaultSharedPref: SharedPrefs

    @Inject
    lateinit var analyticUtil: AnalyticsUtil

    /**
     * Scoped to the host activity, so selections and login requests made here reach the activity's
     * view model.
     */
    val viewModel: MainViewModel by activityViewModels()

    /**
     * Starts empty, then SkuListCallback replaces it with each sorted list from the view model.
     */
    var skuDetailsList: List<SKUDataContainer> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        val view =
            inflater.inflate(R.layout.fragment_buy_coin, container, false)
        // Every child view is required; the id of the first missing one is reported.
        var missingId = R.id.frame_banner
        val frameBanner = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_banner)
        if (frameBanner != null) {
            missingId = R.id.img_offer_banner
            val imgOfferBanner = ViewBindings.findChildViewById<ImageView>(view, R.id.img_offer_banner)
            if (imgOfferBanner != null) {
                missingId = R.id.layout_banner
                val layoutBanner = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_banner)
                if (layoutBanner != null) {
                    missingId = R.id.layout_offer_banner
                    val layoutOfferBanner =
                        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_offer_banner)
                    if (layoutOfferBanner != null) {
                        missingId = R.id.progress_bar
                        val progressBar = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.progress_bar)
                        if (progressBar != null) {
                            missingId = R.id.progress_bar_banner
                            val progressBarBanner =
                                ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar_banner)
                            if (progressBarBanner != null) {
                                missingId = R.id.recycler_view_view
                                val recyclerViewView =
                                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_view)
                                if (recyclerViewView != null) {
                                    missingId = R.id.scroll_view
                                    val scrollView =
                                        ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scroll_view)
                                    if (scrollView != null) {
                                        // The cast holds only if the layout's root is a
                                        // ConstraintLayout; otherwise it throws
                                        // ClassCastException.
                                        val newBinding = FragmentBuyCoinBinding(
                                            view as ConstraintLayout, frameBanner, imgOfferBanner, layoutBanner,
                                            layoutOfferBanner, progressBar, progressBarBanner, recyclerViewView,
                                            scrollView
                                        )
                                        binding = newBinding
                                        return newBinding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if progress_bar is absent,
        // missingId was last set to progress_bar, so that resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onPackageClick(sku: SKUDataContainer) {
        // A stored auth token counts as logged in. Without one, the login dialog receives the
        // chosen product, its details and the product purchase type.
        if (defaultSharedPref.getAuthToken() != null) {
            analyticUtil.logEvent("Buy_Coin_Tab_In_App_Item", sku.product.productId)
            viewModel.selectSku(sku)
        } else {
            viewModel.showLoginDialog(LoginData(
                product = sku.product,
                productDetails = sku.productDetails,
                type = PurchaseType.PRODUCT_PURCHASE
            ))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field that survives view recreation, so it is detached from
        // the old RecyclerView before the binding is dropped.
        binding?.recyclerViewView?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tells the RecyclerView that item changes never alter its own size, which spares it full
        // relayouts.
        binding!!.recyclerViewView.run {
            adapter = buyCoinPackageAdapter
            setHasFixedSize(true)
        }

        buyCoinPackageAdapter.onPackageClickListener = this

        // Bound to the view lifecycle, so delivery stops after onDestroyView; each delivered list
        // goes to a new SkuListCallback.
        viewModel.skuListResultLive
            .observe(viewLifecycleOwner, EventObserver<List<SKUDataContainer>> { SkuListCallback(this)(it) })
    }
}
