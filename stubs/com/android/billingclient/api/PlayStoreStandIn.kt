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
        subscription(WEEKLY_ID, "\$4.99"),
        subscription(YEARLY_ID, "\$29.99"),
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
        owned[token]?.let { it.purchase = it.purchase.acknowledged() }
        return BillingResult(BillingClient.BillingResponseCode.OK)
    }

    /** The outcome of a billing flow: the result and, when paid, the new purchase. */
    @Synchronized
    internal fun checkout(params: BillingFlowParams): Pair<BillingResult, MutableList<Purchase>?> {
        if (!approvePurchases) return BillingResult(BillingClient.BillingResponseCode.USER_CANCELED) to null
        val product = params.productDetailsParamsList.first().productDetails
        val purchase = issue(product.productId, product.productType, acknowledged = false)
        return BillingResult(BillingClient.BillingResponseCode.OK) to mutableListOf(purchase)
    }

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

    private fun subscription(productId: String, formattedPrice: String): ProductDetails = ProductDetails(
        productId = productId,
        productType = BillingClient.ProductType.SUBS,
        subscriptionOfferDetails = listOf(
            ProductDetails.SubscriptionOfferDetails(
                offerToken = "offer-$productId-base",
                pricingPhases = ProductDetails.PricingPhases(
                    listOf(ProductDetails.PricingPhase(formattedPrice)),
                ),
            ),
        ),
    )
}
