/*
 * Holds the product service and error mapper that claimTransaction relies on.
 */
package app.usecase.billing

import app.ui.flow.ErrorMessageMapper
import data.remote.ProductService

class ClaimableTransactionUseCase(
    val billingRepo: ProductService,
    val errorMapper: ErrorMessageMapper
)
