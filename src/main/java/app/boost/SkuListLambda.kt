/*
 * Acts as a callback that takes a SKU list, stores it on the fragment and then fills four of the
 * fragment's adapters from it. The list is filtered once per adapter, so each adapter gets only
 * its own currency code.
 */
package app.boost

import android.util.Log
import com.zalraro.sub_for_sub.data.model.SKUDataContainer

// Splits the SKUs by currency into the boost adapters, each sorted by quantity.
class SkuListLambda (
    val fragment: BoostFragment) :
    (List<SKUDataContainer>) -> Unit
{
    override fun invoke(skuList: List<SKUDataContainer>)
    {

        // Stored first because every filter below reads fragment.skus rather than the parameter.
        fragment.skus = skuList

        // Currency codes 2, 3, 4 and 5 go to the view, subs, like and comment adapters in that
        // order. SKUs with any other code reach no adapter.
        fragment.viewBoostAdapter.submitItems( fragment.skus.filter {
            it.product.currency == 2
        }.sortedWith(QuantityComparatorOne())
        )

        fragment.subsBoostAdapter.submitItems( fragment.skus.filter {
            it.product.currency == 3
        }.sortedWith(QuantityComparatorTwo())
        )

        fragment.likeBoostAdapter.submitItems( fragment.skus.filter {
            it.product.currency == 4
        }.sortedWith(QuantityComparatorThree())
        )

        // Logs the currency-5 list, which is filtered and sorted a second time for the comment
        // adapter below.
        Log.d("abc", "registerLiveData: "+fragment.skus.filter {
            it.product.currency == 5
        }.sortedWith(QuantityComparatorFour()))

        fragment.commentBoostAdapter.submitItems( fragment.skus.filter {
            it.product.currency == 5
        }.sortedWith(QuantityComparatorFive())
        )
    }
}
