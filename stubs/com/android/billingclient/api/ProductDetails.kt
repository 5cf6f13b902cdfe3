// Stand-in for Google Play Billing's ProductDetails and Purchase (com.android.billingclient.api):
// plain values made by PlayStoreStandIn from its catalogue and its owned purchases.
// No network, no Play Store app. Only the members the app calls.
package com.android.billingclient.api

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class SubscriptionOfferDetails internal constructor(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(val formattedPrice: String)
}

/** A snapshot: acknowledging a purchase changes the store's record, which later queries return. */
class Purchase internal constructor(
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean,
) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    internal fun acknowledged(): Purchase = Purchase(products, purchaseToken, purchaseState, isAcknowledged = true)
}
