/*
 * Joins the owned subscriptions and in-app products into one list for callers such as
 * PurchaseViewModel, giving up on any partial result.
 */
package com.gartevia.chat.domain.usecase.billing

import com.android.billingclient.api.Purchase
import com.gartevia.chat.core.billing.BillingService
import javax.inject.Inject

class QueryPurchaseUseCase @Inject constructor(private val billingService: BillingService) {

    /**
     * The owned subscriptions and in-app products, or null when either query fails.
     */
    suspend fun querySync(): List<Purchase>? {
        // Both queries run one after the other, even when the first has already failed.
        val subscriptions = billingService.querySubscriptionPurchase()
        val inApp = billingService.queryInAppPurchase()
        if (!subscriptions.succeed || !inApp.succeed) return null
        // Subscriptions come first; for example one weekly subscription and no in-app purchases
        // give a one-item list.
        return subscriptions.purchaseList + inApp.purchaseList
    }

}
