package evrara

import campaign.SkuUtils
import com.zalraro.sub_for_sub.data.model.SKUDataContainer

class QuantityComparator : Comparator<SKUDataContainer> {
    /**
     * Orders packages by product quantity, as SkuUtils.compareQuantities defines it.
     */
    override fun compare(o1: SKUDataContainer, o2: SKUDataContainer): Int {
        return SkuUtils.compareQuantities(o1.product.quantity, o2.product.quantity)
    }
}
