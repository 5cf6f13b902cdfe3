/*
 * Wraps the Play Billing client for subscriptions and one-time products, and keeps entitlement
 * state in LocalConfig and two producers. init connects, queries both purchase types and keeps
 * only completed purchases. It then either verifies them once the user is logged in or clears the
 * purchase on the server, and acknowledges them. launchBillingFlow registers a listener, connects
 * if needed and opens the purchase sheet. Results return through purchasesUpdatedListener, which
 * hands them to verifyPurchase and to every registered listener. All background work shares one IO
 * scope and the connected2GooglePlay flag.
 */
package com.gartevia.chat.core.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.data.vo.PurchaseDetail
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.gartevia.chat.data.vo.billing.PurchaseStatus
import com.gartevia.chat.domain.usecase.loginstatus.GetLoginStatusUseCase
import com.gartevia.chat.ext.toBillingStatus
import com.gartevia.chat.functions.EchoApi
import com.gartevia.comic.core.billing.PurchaseListener
import com.gartevia.comic.core.billing.PurchaseQueryStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * One instance per app, so the BillingClient, listener list and producers are shared by every
 * caller.
 */
@Singleton
class BillingService @Inject constructor(
    @ApplicationContext internal val context: Context,

    internal val localConfig: LocalConfig,
    internal val echoApi: EchoApi,

    private val getLoginStatusUseCase: GetLoginStatusUseCase
) {
    /**
     * Runs connection, queries and echoApi calls off the main thread; work launched here is not
     * tied to any caller's lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Filled by launchBillingFlow through addListener, so a listener appears at most once; it is
     * read in the Play purchase callback.
     */
    private val purchaseListenerList = arrayListOf<PurchaseListener>()
    /**
     * Seeded from the persisted status, so observers see the last known entitlements before init
     * finishes.
     */
    val billingStatusProducer = MutableProducer(localConfig.billingStatus)
    /**
     * Set to PURCHASING when the sheet opens, then to CANCELED, PURCHASE_SUCCEED or
     * PURCHASE_FAILED.
     */
    val purchaseStatusProducer = MutableProducer(PurchaseStatus.IDLE)
    /**
     * OK with a non-null list launches verification without waiting for it; USER_CANCELED sets
     * CANCELED; other codes leave the status as it is. Listeners receive the raw result in every
     * case.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.d("purchase succeed")

                purchases?.let { verifyPurchase(it) }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                purchaseStatusProducer.update(PurchaseStatus.CANCELED)
            }

            for (purchaseListener in purchaseListenerList) {
                purchaseListener.onPurchase(billingResult, purchases)
            }
        }
    /**
     * Pending purchases are enabled, so they can reach the listener; init later drops any that are
     * not PURCHASED.
     */
    internal var billingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()
    /**
     * Set only by the connection callbacks; queryProductDetails and launchBillingFlow reconnect
     * only while it is false, but init always connects.
     */
    private var connected2GooglePlay = false


    fun init() {
        scope.launch {
            val connected = connectToGooglePlay()
            if (!connected) return@launch

            // Each query resumes with succeed false and an empty list on error, so a failure can
            // be told apart from having no purchases.
            val subPurchaseStatus = querySubscriptionPurchase()
            val inAppPurchaseStatus = queryInAppPurchase()
            var purchaseList = subPurchaseStatus.purchaseList.plus(inAppPurchaseStatus.purchaseList)

            // For example, a PENDING purchase is removed here, so it neither grants status nor
            // gets acknowledged below.
            purchaseList =
                purchaseList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

            Timber.d("purchaseList: ${purchaseList.size}")

            // Local status is rewritten only when both queries succeeded, so a failed query leaves
            // the cached status unchanged.
            if (subPurchaseStatus.succeed && inAppPurchaseStatus.succeed) {
                if (purchaseList.isNotEmpty()) {
                    // This only launches the verification and returns at once, so the status on
                    // the next line comes from the Play list, not from the server reply.
                    waitForVerifyPurchase(purchaseList)

                    localConfig.billingStatus = purchaseList.toBillingStatus()
                } else {
                    // With no completed purchases, the server-side purchase is cleared and the
                    // user detail refreshed in the background.
                    clearPurchase()

                    localConfig.billingStatus = BillingStatus()
                }

                billingStatusProducer.update(localConfig.billingStatus)
            }

            // Runs even when a query failed; acknowledgePurchase here is the suspending extension,
            // so the calls run one after another.
            for (purchase in purchaseList) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                }
            }
        }
    }

    /**
     * Turns the startConnection callback into a suspending Boolean that is true only for an OK
     * setup result.
     */
    private suspend fun connectToGooglePlay(): Boolean = suspendCancellableCoroutine { cont ->
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.d(billingResult.toString())
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connected2GooglePlay = true

                    // The setup callback can fire again after a reconnect, and resuming an already
                    // completed continuation would throw.
                    if (cont.isCompleted) return
                    cont.resume(true)
                } else {
                    if (cont.isCompleted) return

                    cont.resume(false)
                }
            }

            // Only the flag is cleared; the next queryProductDetails or launchBillingFlow call
            // reconnects.
            override fun onBillingServiceDisconnected() {
                connected2GooglePlay = false
            }
        })
    }

    /**
     * Reads owned subscriptions; on error it returns (false, empty) instead of throwing.
     */
    suspend fun querySubscriptionPurchase(): PurchaseQueryStatus {
        return suspendCancellableCoroutine { continuation ->
            Timber.d("querySubscriptionPurchase()")

            val params = QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.SUBS
            ).build()

            billingClient.queryPurchasesAsync(params) { billingResult, purchaseList ->
                Timber.d(billingResult.debugMessage)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("querySubscriptionPurchase() succeed")
                    continuation.resume(PurchaseQueryStatus(true, purchaseList))
                } else {
                    Timber.d("querySubscriptionPurchase() failed")
                    continuation.resume(PurchaseQueryStatus(false, listOf()))
                }
            }
        }
    }

    /**
     * Same contract as querySubscriptionPurchase, for one-time products.
     */
    suspend fun queryInAppPurchase(): PurchaseQueryStatus {
        return suspendCancellableCoroutine { continuation ->
            Timber.d("queryInAppPurchase()")

            val params = QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.INAPP
            ).build()

            billingClient.queryPurchasesAsync(params) { billingResult, purchaseList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("queryInAppPurchase() succeed")
                    continuation.resume(PurchaseQueryStatus(true, purchaseList))
                } else {
                    Timber.d("queryInAppPurchase() failed")
                    continuation.resume(PurchaseQueryStatus(false, listOf()))
                }
            }
        }
    }

    /**
     * Returns null only when the connection fails; otherwise it returns subscription details
     * followed by in-app details. A query whose productDetailsList is null adds nothing, so its
     * products just appear missing.
     */
    suspend fun queryProductDetails(
        subSkuList: List<String>,
        inAppSkuList: List<String>
    ): List<ProductDetails>? {
        Timber.d("queryProductDetails()")

        if (!connected2GooglePlay) {
            val connected = connectToGooglePlay()
            if (!connected) return null
        }

        val productDetailsList = arrayListOf<ProductDetails>()

        if (subSkuList.isNotEmpty()) {
            val productList = subSkuList.map { skuId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

            val result = billingClient.queryProductDetails(queryProductDetailsParams)
            result.productDetailsList?.let { productDetailsList.addAll(it) }
        }
        Timber.d("queryProductDetails() sub finished")

        // For example, subSkuList ["a"] and an empty inAppSkuList make one query and return here.
        if (inAppSkuList.isEmpty()) {
            Timber.d("queryProductDetails() inApp finished")

            return productDetailsList
        }

        val productList = inAppSkuList.map { skuId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        val result = billingClient.queryProductDetails(queryProductDetailsParams)
        result.productDetailsList?.let { productDetailsList.addAll(it) }

        Timber.d("queryProductDetails() inApp finished")

        return productDetailsList
    }

    fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        purchaseListener: PurchaseListener
    ) {
        // Registered before connecting so the listener gets the purchase result; it stays
        // registered until the caller removes it, except on the connection-failure path below.
        addListener(purchaseListener)

        scope.launch {
            if (!connected2GooglePlay) {
                val connected = connectToGooglePlay()
                if (!connected) {
                    withContext(Dispatchers.Main) {
                        // A null result and null purchases tell the listener that no connection
                        // could be made.
                        purchaseListener.onPurchase(null, null)

                        removeListener(purchaseListener)
                    }

                    return@launch
                }
            }

            // Products without subscription offers get an empty offer token
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
            // Uses the first subscription offer; products without offers fall back to the empty
            // token from the line above.
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // The flow shows UI from the activity, so it is launched on Main; PURCHASING is
            // published first so observers see it before any result.
            withContext(Dispatchers.Main) {
                purchaseStatusProducer.update(PurchaseStatus.PURCHASING)

                billingClient.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    /**
     * The check prevents a repeated launch with the same listener from notifying it twice.
     */
    private fun addListener(purchaseListener: PurchaseListener) {
        if (!purchaseListenerList.contains(purchaseListener)) {
            purchaseListenerList.add(purchaseListener)
        }
    }

    fun removeListener(purchaseListener: PurchaseListener) {
        purchaseListenerList.remove(purchaseListener)
    }

    /**
     * Waits for login: each true emission re-runs the check, and collectLatest drops an unfinished
     * run when a new value arrives. If the user detail is null, every purchase is verified.
     */
    private fun waitForVerifyPurchase(purchaseList: List<Purchase>) {
        Timber.d("waitForVerifyPurchase()")

        scope.launch {
            getLoginStatusUseCase().toFlow(true).collectLatest { loginStatus ->
                if (loginStatus) {
                    localConfig.getUserDetail()?.let { userDetail ->
                        Timber.d("userDetail: $userDetail")

                        // Keep only purchases whose plan is not yet reflected in the user detail
                        val toBeVerifiedPurchaseList = purchaseList.filterNot { purchase ->
                            val sku = purchase.products.first()
                            // For example, a sku containing "monthly" while userDetail.isMonthly
                            // is false stays in the list; a sku matching none of the three words
                            // is dropped.
                            if (sku.contains("weekly") && !userDetail.isWeekly) return@filterNot false
                            if (sku.contains("monthly") && !userDetail.isMonthly) return@filterNot false
                            if (sku.contains("yearly") && !userDetail.isYearly) return@filterNot false

                            true
                        }

                        Timber.d("toBeVerifiedPurchaseList: ${toBeVerifiedPurchaseList.size}")

                        if (toBeVerifiedPurchaseList.isNotEmpty()) verifyPurchase(
                            toBeVerifiedPurchaseList
                        )
                    } ?: run {
                        Timber.d("userDetail: null")

                        verifyPurchase(purchaseList)
                    }
                }
            }
        }
    }

    /**
     * Acknowledges first, then posts each purchase to echoApi. On every valid reply the skus of
     * the whole list are written, not just the current one. Because each reply sets the purchase
     * status, the last purchase decides the final value.
     */
    internal fun verifyPurchase(purchaseList: List<Purchase>) {
        scope.launch {
            for (purchase in purchaseList) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                }
            }

            for (purchase in purchaseList) {
                // Only the first product id of each purchase is sent.
                val purchaseDetail = PurchaseDetail(
                    sku = purchase.products.first(),
                    token = purchase.purchaseToken,
                    pkg = context.packageName
                )
                val response = echoApi.updatePurchase(purchaseDetail)
                // Both a 200 status and isValidToken == true are needed; a null isValidToken
                // counts as failed.
                if (response.status == 200 && response.isValidToken == true) {
                    val skuList = arrayListOf<String>()
                    purchaseList.forEach {
                        skuList.add(it.products.first())
                    }

                    Timber.d("skuList = ")
                    skuList.forEach {
                        Timber.d(it)
                    }

                    localConfig.updateBillingStatus(skuList)
                    billingStatusProducer.update(localConfig.billingStatus)

                    purchaseStatusProducer.update(PurchaseStatus.PURCHASE_SUCCEED)
                } else {
                    purchaseStatusProducer.update(PurchaseStatus.PURCHASE_FAILED)
                }
            }
        }
    }

    /**
     * After the server clear, the user detail is fetched again so the plan flags used by
     * waitForVerifyPurchase are current. A non-200 reply keeps the stored detail.
     */
    private fun clearPurchase() {
        scope.launch {
            val response = echoApi.clearPurchase()
            Timber.d("clearPurchase() response = $response")

            val userDetailResponse = echoApi.userDetail()
            if (userDetailResponse.status == 200) {
                userDetailResponse.info?.let {
                    localConfig.setUserDetail(it)
                }
            }
        }
    }
}
