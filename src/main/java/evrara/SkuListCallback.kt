/*
 * Casts the incoming value to a mutable SKU list, sorts it in place by ascending quantity when it
 * has two or more entries, stores it on the fragment and the adapter, then refreshes every row.
 */
package evrara

import com.zalraro.sub_for_sub.data.model.SKUDataContainer

class SkuListCallback(val fragment: BuyCoinFragment) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val skuDetailsList = value as MutableList<SKUDataContainer>
        fragment.skuDetailsList = skuDetailsList
        if (skuDetailsList.size > 1) {
            val comparator = QuantityComparator()
            if (skuDetailsList.size > 1) {
                java.util.Collections.sort(skuDetailsList, comparator)
            }
        }
        val adapter = fragment.buyCoinPackageAdapter
        adapter.skuDetailsList = skuDetailsList
        adapter.notifyDataSetChanged()
        return Unit
    }
}
