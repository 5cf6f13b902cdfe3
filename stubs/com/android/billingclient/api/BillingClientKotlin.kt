// Stand-in for Google Play Billing's Kotlin extensions (billing-ktx, com.android.billingclient.api):
// the suspend calls the app makes, answered by PlayStoreStandIn. No network, no Play Store app.
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

/** Answers OK with the requested products that the catalogue sells under the requested type. */
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), PlayStoreStandIn.productDetails(params.productList))

/** Marks the store's purchase with that token acknowledged. */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    PlayStoreStandIn.acknowledge(params.purchaseToken)
