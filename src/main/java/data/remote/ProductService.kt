/*
 * Declares the suspend calls for products, transactions, bonuses and review-video submission. Most
 * of them may throw NoInternetException or ApiException. Product lookups come in three forms: all
 * products, a filtered list for a currency and one product by id. Claiming a bonus returns the
 * updated User, or null.
 */
package data.remote

import app.boost2.TransactionData
import types.BonusCategory
import app.ui.flow.ApiException
import app.ui.flow.NoInternetException
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.User
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface ProductService{

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun fetchProducts(): List<Product>

    /**
     * currencyId is required, while a null isActive or isInStock is allowed. The returned list
     * itself may be null, unlike fetchProducts.
     */
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun listProducts(
        currencyId: Int,
        isActive: Boolean?,
        isInStock: Boolean?
    ): MutableList<Product>?

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun submitReviewVideo(videoUrl: String)

    /**
     * This is the only call that declares no exceptions at all.
     */
    suspend fun saveAdmobToken(token: String)

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun listTransactions(isFinished: Boolean): List<TransactionData>

    /**
     * claimBonus alone adds java.security and javax.crypto exceptions to the network ones, so
     * callers must handle both key or cipher failures and connectivity errors.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        NoInternetException::class,
        ApiException::class
    )
    suspend fun claimBonus(category: BonusCategory): User?

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun getProduct(productId: String): Product
}
