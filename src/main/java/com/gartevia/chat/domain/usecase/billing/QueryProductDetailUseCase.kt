/*
 * Takes subscription ids and one-time product ids as two separate lists and returns
 * BillingService's details for both kinds at once; it suspends, so call it from a coroutine.
 */
package com.gartevia.chat.domain.usecase.billing

import com.android.billingclient.api.ProductDetails
import com.gartevia.chat.core.billing.BillingService
import javax.inject.Inject

class QueryProductDetailUseCase @Inject constructor(private val billingService: BillingService) {

    /**
     * Null when Google Play can't be reached.
     */
    suspend fun querySync(subProductIds: List<String>, productIds: List<String>): List<ProductDetails>? =
        billingService.queryProductDetails(subProductIds, productIds)

}
