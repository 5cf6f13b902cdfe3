/*
 * Starts BillingService's billing flow for one product from the given activity; the outcome is not
 * read from this call but reported later to the listener's onPurchase.
 */
package com.gartevia.chat.domain.usecase.billing

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.gartevia.chat.core.billing.BillingService
import com.gartevia.comic.core.billing.PurchaseListener
import javax.inject.Inject

class PurchaseUseCase @Inject constructor(private val billingService: BillingService) {

    fun purchase(activity: Activity, productDetails: ProductDetails, listener: PurchaseListener) =
        billingService.launchBillingFlow(activity, productDetails, listener)

}
