// Stand-in for the Google Play Store behind Play Billing: an in-process catalogue of the app's two
// subscriptions and the purchases it has issued. No network, no Play Store app, no payment. It
// answers unpaid (the user cancels) unless a test approves purchases. Its state is static and
// outlives a Robolectric test, so tests call reset().
package com.android.billingclient.api

import java.util.UUID

object PlayStoreStandIn {
    const val WEEKLY_ID = "chat_pro_weekly"
    const val YEARLY_ID = "chat_pro_yearly"

    /** Test control: when true, a launched billing flow is paid for; otherwise the user cancels it. */
    @Volatile
    var approvePurchases: Boolean = false

    /** The products on sale: two subscriptions, each with one offer of one pricing phase. */
    private val defaultCatalogue: List<ProductDetails> = listOf(
        subscription(WEEKLY_ID, "Chat Pro Weekly", "\$4.99", 4_990_000L, "P1W"),
        subscription(YEARLY_ID, "Chat Pro Yearly", "\$29.99", 29_990_000L, "P1Y"),
    )

    /**
     * Test control: the products on sale, in the order product queries answer them (the store does
     * not promise the requested order). reset() restores the default.
     */
    @Volatile
    var catalogue: List<ProductDetails> = defaultCatalogue

    private class Owned(val productType: String, var purchase: Purchase)

    /** The purchases the store issued, by purchase token. */
    private val owned = LinkedHashMap<String, Owned>()

    /** The purchases the user owns now, as later queries return them. */
    val ownedPurchases: List<Purchase>
        @Synchronized get() = owned.values.map { it.purchase }

    /** Test control: gives the user a purchased product, as if bought earlier. */
    @Synchronized
    fun addOwnedPurchase(
        productId: String,
        acknowledged: Boolean = true,
        productType: String = BillingClient.ProductType.SUBS,
    ): Purchase = issue(productId, productType, acknowledged)

    /** True when this store issued that purchase token for that product. */
    @Synchronized
    fun isIssued(token: String, productId: String): Boolean = owned[token]?.purchase?.products?.contains(productId) == true

    /** Test control: no purchase owned and purchases answered unpaid again. */
    @Synchronized
    fun reset() {
        owned.clear()
        approvePurchases = false
        catalogue = defaultCatalogue
    }

    @Synchronized
    internal fun purchases(productType: String): MutableList<Purchase> =
        owned.values.filter { it.productType == productType }.mapTo(ArrayList<Purchase>()) { it.purchase }

    internal fun productDetails(products: List<QueryProductDetailsParams.Product>): List<ProductDetails> =
        catalogue.filter { sold -> products.any { it.productId == sold.productId && it.productType == sold.productType } }

    @Synchronized
    internal fun acknowledge(token: String): BillingResult {
        val record = owned[token]
            ?: return BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "No purchase with token $token.")
        record.purchase = record.purchase.acknowledged()
        return BillingResult(BillingClient.BillingResponseCode.OK)
    }

    /** The outcome of a billing flow: the result and, when paid, the new purchase. */
    @Synchronized
    internal fun checkout(params: BillingFlowParams): Pair<BillingResult, MutableList<Purchase>?> {
        val requested = params.productDetailsParamsList.singleOrNull()
            ?: return refusal(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Buy one product at a time.")
        val product = catalogue.firstOrNull { it.productId == requested.productDetails.productId }
            ?: return refusal(
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                "${requested.productDetails.productId} is not for sale.",
            )
        val offers = product.subscriptionOfferDetails.orEmpty()
        if (product.productType == BillingClient.ProductType.SUBS && offers.none { it.offerToken == requested.offerToken }) {
            return refusal(
                BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                "Offer token ${requested.offerToken} is not an offer of ${product.productId}.",
            )
        }
        if (!approvePurchases) {
            return refusal(BillingClient.BillingResponseCode.USER_CANCELED, "The user did not pay (stand-in store).")
        }
        val purchase = issue(product.productId, product.productType, acknowledged = false)
        return BillingResult(BillingClient.BillingResponseCode.OK) to mutableListOf(purchase)
    }

    private fun refusal(code: Int, message: String): Pair<BillingResult, MutableList<Purchase>?> =
        BillingResult(code, message) to null

    private fun issue(productId: String, productType: String, acknowledged: Boolean): Purchase {
        val purchase = Purchase(
            products = listOf(productId),
            purchaseToken = UUID.randomUUID().toString(),
            purchaseState = Purchase.PurchaseState.PURCHASED,
            isAcknowledged = acknowledged,
        )
        owned[purchase.purchaseToken] = Owned(productType, purchase)
        return purchase
    }

    private fun subscription(
        productId: String,
        title: String,
        formattedPrice: String,
        priceAmountMicros: Long,
        billingPeriod: String,
    ): ProductDetails = ProductDetails(
        productId = productId,
        productType = BillingClient.ProductType.SUBS,
        title = title,
        subscriptionOfferDetails = listOf(
            ProductDetails.SubscriptionOfferDetails(
                offerToken = "offer-$productId-base",
                pricingPhases = ProductDetails.PricingPhases(
                    listOf(ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, billingPeriod)),
                ),
            ),
        ),
    )
}
