package com.gartevia.chat.ext

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.gartevia.chat.data.vo.billing.BillingStatus

/**
 * Each purchase counts by its first product id, as BillingService records it.
 */
fun List<Purchase>.toBillingStatus(): BillingStatus = BillingStatus(map { it.products.first() })

/**
 * The formatted price of the first pricing phase of the first subscription offer.
 */
fun ProductDetails.subsPrice(): String? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
