/*
 * One purchase query's outcome; QueryPurchaseUseCase returns null whenever succeed is false.
 */
package com.gartevia.comic.core.billing

import com.android.billingclient.api.Purchase

data class PurchaseQueryStatus(val succeed: Boolean, val purchaseList: List<Purchase>)
