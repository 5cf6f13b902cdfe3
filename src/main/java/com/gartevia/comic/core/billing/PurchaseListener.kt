package com.gartevia.comic.core.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Told the outcome of a billing flow; both arguments are null when Google Play could not be
 * reached.
 */
interface PurchaseListener {
    fun onPurchase(billingResult: BillingResult?, purchases: List<Purchase>?)
}
