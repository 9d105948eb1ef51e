/*
 * Orders products by their price in ascending order with compareValues.
 */
package app.usecase.billing

import com.zalraro.sub_for_sub.data.model.Product

class PriceComparator: Comparator<Product> {
    override fun compare(product1: Product, product2: Product): Int {
        return compareValues(product1.price, product2.price)
    }
}
