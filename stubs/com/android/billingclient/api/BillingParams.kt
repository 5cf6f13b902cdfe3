// Stand-in for Google Play Billing's request parameters (com.android.billingclient.api): the
// builders the app calls, checked the way the app relies on and read by PlayStoreStandIn.
// No network, no Play Store app.
package com.android.billingclient.api

class QueryPurchasesParams internal constructor(internal val productType: String) {
    class Builder internal constructor() {
        private var productType: String? = null

        fun setProductType(productType: String): Builder = apply { this.productType = productType }

        fun build(): QueryPurchasesParams = QueryPurchasesParams(productType!!)
    }

    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class QueryProductDetailsParams internal constructor(internal val productList: List<Product>) {
    class Product internal constructor(internal val productId: String, internal val productType: String) {
        class Builder internal constructor() {
            private var productId: String? = null
            private var productType: String? = null

            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            fun setProductType(productType: String): Builder = apply { this.productType = productType }

            fun build(): Product = Product(productId!!, productType!!)
        }

        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }

    class Builder internal constructor() {
        private var productList: List<Product> = emptyList()

        fun setProductList(productList: List<Product>): Builder = apply { this.productList = productList.toList() }

        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(productList)
    }

    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class BillingFlowParams internal constructor(internal val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams internal constructor(
        internal val productDetails: ProductDetails,
        internal val offerToken: String?,
    ) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }

            /**
             * Builds without an offer token even for a subscription, which Play Billing refuses
             * when building.
             */
            fun build(): ProductDetailsParams =
                ProductDetailsParams(productDetails!!, offerToken)
        }

        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }

    class Builder internal constructor() {
        private var productDetailsParamsList: List<ProductDetailsParams> = emptyList()

        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>): Builder =
            apply { this.productDetailsParamsList = productDetailsParamsList.toList() }

        /**
         * Accepts an empty list, on which PlayStoreStandIn.checkout then fails at first(); Play
         * Billing refuses an empty list here.
         */
        fun build(): BillingFlowParams = BillingFlowParams(productDetailsParamsList)
    }

    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class AcknowledgePurchaseParams internal constructor(internal val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null

        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }

        fun build(): AcknowledgePurchaseParams =
            AcknowledgePurchaseParams(purchaseToken!!)
    }

    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}
