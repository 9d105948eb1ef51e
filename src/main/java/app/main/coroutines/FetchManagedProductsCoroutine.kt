/*
 * Loads managed products through fetchManagedProducts on the IO dispatcher, then routes the
 * outcome into the view model. Success sets the product list. A 401 posts an unauthorized event, a
 * 404 is ignored, and any other failure posts the exception message.
 */
package app.main.coroutines

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchManagedProductsCoroutine(model: MainViewModel) {
    val result = withContext(Dispatchers.IO) {
        fetchManagedProducts(model.billingRepository)
    }
    when (result) {
        is ApiResult.Success -> {
            model.productList.setValue(ConsumableEvent(result.data))
        }
        is ApiResult.Failure -> {
            when (result.code) {
                401 -> model.unauthorizedEvent.postValue(ConsumableEvent(Unit))
                404 -> {}
                else -> model.errorMessage.postValue(ConsumableEvent(result.exception.message.toString()))
            }
        }
        else -> {}
    }
}
