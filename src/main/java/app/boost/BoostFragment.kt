/*
 * Binds four RecyclerViews (view, subscriber, like and comment packs) to their own BoostAdapter,
 * with the fragment as the item listener of each. A tap on an item comes back through
 * onSkuSelected, which sends the SKU to the activity-scoped MainViewModel or, when there is no
 * auth token, asks it to show a login dialog. Once the view exists, the fragment also observes the
 * view model's secondary SKU list through an EventObserver.
 */
package app.boost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.adapter.BoostAdapter
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import analytics.AnalyticsUtil
import app.binding.FragmentBoostBinding
import app.boost2.LoginData
import app.ui.flow.EventObserver
import prefs.SharedPrefs
import purchase.PurchaseType

class BoostFragment : BaseFragment(), BoostAdapter.BoostItemListener {

    /**
     * The four adapters, defaultSharedPref and analyticUtil are lateinit and must be assigned
     * before onViewCreated or onSkuSelected runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBoostAdapter: BoostAdapter
    lateinit var subsBoostAdapter: BoostAdapter
    lateinit var likeBoostAdapter: BoostAdapter
    lateinit var commentBoostAdapter : BoostAdapter
    /**
     * Scoped to the host activity, so other screens of that activity share this instance.
     */
    private val viewModel : MainViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentBoostBinding? = null
    lateinit var defaultSharedPref : SharedPrefs
    lateinit var analyticUtil : AnalyticsUtil
    var skus: List<SKUDataContainer> = mutableListOf()

    override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ) : View? {
        val view = inflater.inflate( R.layout.fragment_boost, container, false )
        binding = FragmentBoostBinding.bind( view )
        return view
    }

    override fun onSkuSelected(sku: SKUDataContainer) {
        // A null auth token is treated as logged out; in that case no analytics event is logged
        // and no SKU is selected.
        if (defaultSharedPref.getAuthToken() != null) {
            analyticUtil.logEvent( "Buy_Coin_Tab_Boost_Item", sku.product.productId )
            viewModel.selectSku(sku)
        } else {
            // Passes the product and its details with PRODUCT_PURCHASE as the type to the login
            // dialog.
            viewModel.showLoginDialog(LoginData(sku.product, sku.productDetails, type = PurchaseType.PRODUCT_PURCHASE))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the destroyed view.
        binding = null
    }

    override fun onViewCreated( view : View, savedInstanceState : Bundle? ) {
        // Relies on onCreateView having set the binding; it is null after onDestroyView.
        val binding = this.binding!!

        //View Boost Section
        binding.recyclerViewPack.apply {
            adapter = viewBoostAdapter
            setHasFixedSize(true)
        }
        viewBoostAdapter.setItemListener(this)

        //Subs Boost Section
        binding.recyclerSubsPack.apply {
            adapter = subsBoostAdapter
            setHasFixedSize(true)
        }
        subsBoostAdapter.setItemListener(this)


        //Likes Boost Section
        binding.recyclerLikePack.apply {
            adapter = likeBoostAdapter
            setHasFixedSize(true)
        }
        likeBoostAdapter.setItemListener(this)

        //Comment Boost Section
        binding.recyclerCommentPack.apply {
            adapter = commentBoostAdapter
            setHasFixedSize(true)
        }
        commentBoostAdapter.setItemListener(this)

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.secondarySkuListLive.observe(viewLifecycleOwner, EventObserver(SkuListLambda(this)))
    }
}
