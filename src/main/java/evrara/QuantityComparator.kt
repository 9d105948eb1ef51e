/*
 * Used by SkuListCallback to order coin packages by product quantity before display.
 */
package evrara

import com.zalraro.sub_for_sub.data.model.SKUDataContainer

class QuantityComparator : Comparator<SKUDataContainer> {
    /**
     * Orders packages by product quantity, ascending.
     */
    override fun compare(o1: SKUDataContainer, o2: SKUDataContainer): Int {
        return compareValues(o1.product.quantity, o2.product.quantity)
    }
}
