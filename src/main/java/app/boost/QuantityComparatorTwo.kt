/*
 * Gives ascending product-quantity order for SKU containers, the same comparison as the other
 * quantity comparators.
 */
package app.boost

import com.zalraro.sub_for_sub.data.model.SKUDataContainer

class QuantityComparatorTwo : Comparator<SKUDataContainer>
{
    override fun compare(
        first: SKUDataContainer,
        second: SKUDataContainer
    ): Int
    {
        return compareValues(first.product.quantity, second.product.quantity)
    }
}
