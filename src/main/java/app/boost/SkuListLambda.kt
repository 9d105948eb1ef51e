package app.boost

import android.util.Log
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import kotlin.jvm.internal.Lambda

// Splits the SKUs by currency into the boost adapters, each sorted by quantity.
class SkuListLambda (
    val viewModel: BoostFragment) :
    Lambda<Unit>(1), (List<SKUDataContainer>) -> Unit
{
    // Every call replaces each adapter's items with a fresh selection taken from the new list.
    override fun invoke(skuList: List<SKUDataContainer>)
    {

        viewModel.skus = ArrayList<SKUDataContainer>()
        viewModel.skus = skuList

        // Each adapter gets only its own currency; SKUs with any other currency value reach no
        // adapter.
        viewModel.viewBoostAdapter.submitItems( viewModel.skus.filter {
            it.product.currency == 2
        }.sortedWith(QuantityComparatorOne())
        )

        viewModel.subsBoostAdapter.submitItems( viewModel.skus.filter {
            it.product.currency == 3
        }.sortedWith(QuantityComparatorTwo())
        )

        viewModel.likeBoostAdapter.submitItems( viewModel.skus.filter {
            it.product.currency == 4
        }.sortedWith(QuantityComparatorThree())
        )

        // The currency 5 selection is built twice, once here for the log and once for the comment
        // adapter.
        Log.d("abc", "registerLiveData: "+viewModel.skus.filter {
            it.product.currency == 5
        }.sortedWith(QuantityComparatorFour()))

        viewModel.commentBoostAdapter.submitItems( viewModel.skus.filter {
            it.product.currency == 5
        }.sortedWith(QuantityComparatorFive())
        )
    }
}
