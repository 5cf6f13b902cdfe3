// Stand-in for Google Play Billing's client (com.android.billingclient.api): connects at once and
// answers from the in-process PlayStoreStandIn. No network, no Play Store app. Only the members the
// app calls.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class BillingClient {
    abstract fun startConnection(listener: BillingClientStateListener)

    abstract fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener)

    /** Opens the purchase flow; its outcome reaches the PurchasesUpdatedListener on the main thread. */
    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        /**
         * A missing listener fails here with a NullPointerException, while Play Billing throws
         * IllegalArgumentException; newBuilder also ignores its context, which the library uses.
         */
        fun build(): BillingClient = StandInBillingClient(listener!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

private class StandInBillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) : BillingClient() {
    /**
     * Answers OK synchronously inside this call, while Play Billing binds to the Play Store
     * service and answers later; this stub never calls onBillingServiceDisconnected.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingClient.BillingResponseCode.OK))
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(
            BillingResult(BillingClient.BillingResponseCode.OK),
            PlayStoreStandIn.purchases(params.productType),
        )
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val (result, purchases) = PlayStoreStandIn.checkout(params)
        Handler(Looper.getMainLooper()).post { purchasesUpdatedListener.onPurchasesUpdated(result, purchases) }
        // The flow itself opened; paying or cancelling comes later.
        return BillingResult(BillingClient.BillingResponseCode.OK)
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
    override fun toString(): String = "Response Code: $responseCode, Debug Message: $debugMessage"
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}
