/*
 * Takes the first entry of the activity's SKU data list for argument 0 and passes its product and
 * details to selectProduct. The incoming value is ignored, and an empty list does nothing.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity

// Selects the first available SKU
class SkuListLauncher(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val skuList = activity.getSkuDataList(0)
        if (skuList.isNotEmpty()) {
            val skuDataContainer = skuList[0]
            activity.selectProduct(skuDataContainer.product, skuDataContainer.productDetails)
        }
        return Unit
    }
}
