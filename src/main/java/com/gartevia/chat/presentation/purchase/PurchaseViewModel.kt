/*
 * Backs a purchase screen with Compose state. init starts two IO coroutines: one waits for the
 * remote config fetch to finish before loading billing data, and the other copies the purchase
 * status into purchaseStatus. Once the config status is SUCCEED or FAILED, loadSkuList reads
 * existing purchases, records their product ids in local config, then fetches details for the
 * weekly and yearly SKUs. purchase starts a billing flow whose successful results reach
 * purchaseList through purchaseListener. loading stays true until the product details are added.
 */
package com.gartevia.chat.presentation.purchase

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.config.RemoteConfig
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import com.gartevia.chat.data.vo.billing.PurchaseStatus
import com.gartevia.chat.domain.usecase.billing.GetPurchaseStatusUseCase
import com.gartevia.chat.domain.usecase.billing.PurchaseUseCase
import com.gartevia.chat.domain.usecase.billing.QueryProductDetailUseCase
import com.gartevia.chat.domain.usecase.billing.QueryPurchaseUseCase
import com.gartevia.comic.core.billing.PurchaseListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    private val queryProductDetailUseCase: QueryProductDetailUseCase,
    private val purchaseUseCase: PurchaseUseCase,
    private val queryPurchaseUseCase: QueryPurchaseUseCase,
    private val remoteConfig: RemoteConfig,
    private val localConfig: LocalConfig,
    private val getPurchaseStatusUseCase: GetPurchaseStatusUseCase
) : ViewModel() {
    /**
     * Index of the chosen product, set only through onSelected and stored as given.
     */
    var selectedIndex by mutableStateOf(0)

    var loading by mutableStateOf(true)

    /**
     * Both lists can be observed by Compose, and in this class they are only ever appended to, by
     * loadSkuList and purchaseListener.
     */
    var purchaseList: SnapshotStateList<Purchase> = mutableStateListOf()
    var productDetailList: SnapshotStateList<ProductDetails> = mutableStateListOf()

    var purchaseStatus by mutableStateOf(PurchaseStatus.IDLE)

    fun onSelected(index: Int) {
        selectedIndex = index
    }

    fun init() {
        loading = true

        viewModelScope.launch(Dispatchers.IO) {
            remoteConfig.status.toFlow(initialValue = true)
                .collectLatest { status ->
                    Timber.d("remote config load status: ${status.name}")
                    // A failed fetch still loads the SKUs. Any other status keeps waiting and
                    // leaves loading true.
                    if (status == RemoteConfigFetchStatus.SUCCEED || status == RemoteConfigFetchStatus.FAILED) {
                        loadSkuList()
                    }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getPurchaseStatusUseCase()
                .toFlow(initialValue = true)
                .collectLatest {
                    purchaseStatus = it
                }
        }
    }

    private val purchaseListener = object : PurchaseListener {
        override fun onPurchase(billingResult: BillingResult?, purchases: List<Purchase>?) {
            // Null or non-OK results and empty purchase lists are ignored, so only successful
            // purchases reach purchaseList.
            if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                return
            }
            if (purchases.isNullOrEmpty()) {
                return
            }
            purchaseList.addAll(purchases)
        }
    }

    private fun loadSkuList() {
        viewModelScope.launch(Dispatchers.IO) {

            // A null result ends the load here, so loading stays true and no product details are
            // fetched.
            val list = queryPurchaseUseCase.querySync() ?: return@launch

            // Each purchase is reduced to its first product id before being stored.
            localConfig.updateBillingStatus(list.map { it.products.first() })

            purchaseList.addAll(list)

            val skuList = listOf(remoteConfig.skuProWeekly(), remoteConfig.skuProYearly())

            val detailList = queryProductDetailUseCase.querySync(skuList, emptyList())

            // keep sku order
            val filterDetailList = ArrayList<ProductDetails>()
            // Reorders the details to match skuList, so a result of [yearly, weekly] becomes
            // [weekly, yearly]. SKUs with no returned detail are dropped, and a null result leaves
            // the list empty.
            detailList?.let {
                skuList.forEach { sku ->
                    val detail = it.firstOrNull { d -> d.productId == sku }
                    if (detail != null) {
                        filterDetailList.add(detail)
                    }
                }
            }

            productDetailList.addAll(filterDetailList)

            loading = false

        }
    }

    /**
     * The outcome arrives later through purchaseListener rather than as a return value.
     */
    fun purchase(activity: Activity, productDetails: ProductDetails) {
        purchaseUseCase.purchase(activity, productDetails, purchaseListener)
    }
}
