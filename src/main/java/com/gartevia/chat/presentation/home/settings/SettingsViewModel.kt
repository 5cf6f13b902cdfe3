/*
 * Backs a settings screen: it holds Compose state for the remaining quota, the billing status and
 * the yearly subscription's product details, and offers actions that start a purchase, log out, or
 * open store pages, a share chooser or a policy page. The state only updates after init() runs.
 * init() starts collectors for quota, billing status and remote config status on the IO
 * dispatcher. When the config fetch ends, the config collector calls loadSkuList(), which reads
 * the yearly SKU id from remote config. Actions that take a Context or Activity start intents
 * directly from the view model.
 */
package com.gartevia.chat.presentation.home.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.config.RemoteConfig
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase
import com.gartevia.chat.domain.usecase.billing.PurchaseUseCase
import com.gartevia.chat.domain.usecase.billing.QueryProductDetailUseCase
import com.gartevia.chat.domain.usecase.billing.QueryPurchaseUseCase
import com.gartevia.chat.domain.usecase.loginstatus.UpdateLoginStatusUseCase
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase
import com.gartevia.comic.core.billing.PurchaseListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val getQuotaUseCase: GetQuotaUseCase,
    private val getBillingStatusUseCase: GetBillingStatusUseCase,
    private val queryProductDetailUseCase: QueryProductDetailUseCase,
    private val purchaseUseCase: PurchaseUseCase,
    private val queryPurchaseUseCase: QueryPurchaseUseCase,
    private val remoteConfig: RemoteConfig,
    private val localConfig: LocalConfig,
    private val updateLoginStatusUseCase: UpdateLoginStatusUseCase
) : ViewModel() {

    /**
     * Shows 3 until the quota flow emits its first value.
     */
    var quota by mutableStateOf(3)

    /**
     * Seeded from the locally stored billing status, so the screen shows the last known status
     * before the flow emits.
     */
    var billingStatus: BillingStatus by mutableStateOf(localConfig.billingStatus)

    /**
     * Stays null until loadSkuList finds the yearly product, and keeps its previous value if a
     * later query returns nothing.
     */
    var productDetails by mutableStateOf<ProductDetails?>(null)

    /**
     * A plain flag with no synchronization, checked and set at the start of init().
     */
    private var initFinished = false

    fun init() {
        // Each flow is collected in its own coroutine so the three run side by side. Only the
        // first call starts them; the page calls init() again each time it re-enters composition.
        if (initFinished) return
        initFinished = true
        viewModelScope.launch(Dispatchers.IO) {
            getQuotaUseCase.invoke().toFlow(true).collectLatest {
                quota = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getBillingStatusUseCase.invoke().toFlow(true).collectLatest {
                billingStatus = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            remoteConfig.status.toFlow(true).collectLatest {
                // A failed fetch also triggers a load, which then uses whatever skuProYearly()
                // returns at that point. Other statuses are ignored, and each matching emission
                // starts a new query.
                if (it == RemoteConfigFetchStatus.SUCCEED || it == RemoteConfigFetchStatus.FAILED) {
                    loadSkuList()
                }
            }
        }
    }

    internal fun loadSkuList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the subscription list carries an id and the one-time product list is empty; of
            // the returned details only the first is kept.
            val list = queryProductDetailUseCase.querySync(
                subProductIds = listOf(remoteConfig.skuProYearly()),
                productIds = emptyList()
            )
            if (!list.isNullOrEmpty()) {
                productDetails = list.first()
            }
        }
    }

    /**
     * The result goes to purchaseListener, whose callback has no body, so any status change has to
     * reach this screen through the billing status flow.
     */
    fun purchase(activity: Activity, productDetails: ProductDetails) {
        purchaseUseCase.purchase(activity, productDetails, purchaseListener)
    }

    private val purchaseListener = object : PurchaseListener {
        override fun onPurchase(billingResult: BillingResult?, purchaseList: List<Purchase>?) {
        }
    }

    fun manageSubscription(context: Context) {
        // Yearly is checked before weekly, so if both report true the yearly SKU wins; if neither
        // does, sku is null.
        val sku: String? = when {
            billingStatus.isProYearly() -> {
                remoteConfig.skuProYearly()
            }
            billingStatus.isProWeekly() -> {
                remoteConfig.skuProWeekly()
            }
            else -> {
                null
            }
        }

        // A null or empty SKU opens the general subscriptions page. Otherwise the link points at
        // that SKU together with this app's package name.
        val url = if (sku.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            "https://play.google.com/store/account/subscriptions?sku=${sku}&package=${context.packageName}"
        }
        // Any exception, such as no activity handling the URL, is logged at debug level and goes
        // no further.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.d(e.message)
        }
    }

    fun logout() {
        // Passes false to the login status use case; no state in this view model is reset.
        updateLoginStatusUseCase(false)
    }

    fun rateUs(context: Context) {
        // Tries the Play Store app scheme first and falls back to the web page only on
        // ActivityNotFoundException. An exception from the fallback reaches the caller.
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${context.packageName}")
                )
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
        }
    }

    fun share(context: Context) {
        // The store link embeds this app's package name.
        val message =
            "Enjoy the most powerful GPT AI chat app. Ask anything and get fast and accurate answers. Download it here: https://play.google.com/store/apps/details?id=${context.packageName}"

        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share")
        // A chooser lets the user pick the target app; this call is not wrapped in a try.
        context.startActivity(Intent.createChooser(sharingIntent, "Share"))
    }

    fun privacyPolicy(context: Context) {
        // Failures are logged and swallowed, as in manageSubscription.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://privacy-policy.example/")
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.d(e.message)
        }
    }
}
