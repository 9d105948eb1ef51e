/*
 * Writes a ready transaction state into the view model so observers of transactionState receive
 * it.
 */
package app.main.coroutines

import app.boost2.TransactionData
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.ui.main.MainViewModel

/**
 * This is not a suspend function; it only publishes the given state to transactionState.
 */
fun publishTransactions(model: MainViewModel, result: ViewState<List<TransactionData>>) {
    model.transactionState.value = result
}
