/*
 * Checks billing rules under Robolectric: how a plan is read from sku names, how stored skus
 * merge, the order of the purchase screen's product list, when a purchase is recorded, and which
 * owned purchases a restore sends to be verified. JUnit builds a new instance per test, so the
 * fields below are fresh each time, and they share one LocalConfig, so what BillingService records
 * shows up in config as well. Work that finishes on the main looper is awaited with waitFor, which
 * idles that looper itself.
 */
package com.gartevia.chat

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.PlayStoreStandIn.WEEKLY_ID
import com.android.billingclient.api.PlayStoreStandIn.YEARLY_ID
import com.gartevia.chat.core.billing.BillingService
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.config.RemoteConfig
import com.gartevia.chat.core.userinfo.UserInfoManager
import com.gartevia.chat.data.vo.UserDetail
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.gartevia.chat.data.vo.billing.PurchaseStatus
import com.gartevia.chat.domain.usecase.billing.GetPurchaseStatusUseCase
import com.gartevia.chat.domain.usecase.billing.PurchaseUseCase
import com.gartevia.chat.domain.usecase.billing.QueryProductDetailUseCase
import com.gartevia.chat.domain.usecase.billing.QueryPurchaseUseCase
import com.gartevia.chat.domain.usecase.loginstatus.GetLoginStatusUseCase
import com.gartevia.chat.functions.EchoApi
import com.gartevia.chat.presentation.purchase.PurchaseViewModel
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val config = LocalConfig(context)
    private val userInfo = UserInfoManager(config)
    /**
     * The BillingService gets the same config and a GetLoginStatusUseCase over userInfo, which is
     * how the restore test's updateLoginStatus(true) reaches it.
     */
    private val billing = BillingService(context, config, EchoApi(), GetLoginStatusUseCase(userInfo))

    @Before
    fun setUp() {
        resetStandIns()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    /** Backend answers reach the app on the main looper, which a test without UI must run itself. */
    private fun waitFor(condition: () -> Boolean) {
        // A 10 s deadline; past it, check throws IllegalStateException with this message, so the
        // test fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        // The condition is tested before any idling, so one that is already true returns at once.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
            // idle runs every task already queued on the main looper; the 10 ms sleep lets work on
            // other threads post more before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun billingStatusTellsThePlanBySkuName() {
        // Plans are matched by substring: "chat_pro_monthly" counts as pro through the private
        // monthly check, while the public weekly and yearly checks both stay false.
        val weekly = BillingStatus(listOf("chat_pro_weekly"))
        assertTrue(weekly.isPro() && weekly.isProWeekly() && !weekly.isProYearly())
        val monthly = BillingStatus(listOf("chat_pro_monthly"))
        assertTrue(monthly.isPro() && !monthly.isProWeekly() && !monthly.isProYearly())
        val yearly = BillingStatus(listOf("chat_pro_yearly"))
        assertTrue(yearly.isPro() && yearly.isProYearly() && !yearly.isProWeekly())
        // An empty list and a sku with no plan word in it, such as "chat_coins", are both not pro.
        assertFalse(BillingStatus().isPro() || BillingStatus(listOf("chat_coins")).isPro())
    }

    @Test
    fun updateBillingStatusKeepsStoredOrderAndAddsOnlyNewSkus() {
        config.billingStatus = BillingStatus(listOf("a"))
        // Merge example: stored [a] plus incoming [b, a, b] gives [a, b]; the stored a stays
        // first, the repeated a is skipped and b is added once though it comes twice.
        config.updateBillingStatus(listOf("b", "a", "b"))
        assertEquals(listOf("a", "b"), config.billingStatus.skuList)
    }

    @Test
    fun productListIsWeeklyThenYearlyWhateverTheStoreAnswers() {
        // Each call builds a fresh RemoteConfig and PurchaseViewModel, so the second call sees the
        // changed catalogue rather than an earlier list.
        fun productIds(): List<String> {
            val remote = RemoteConfig().apply { init() }
            val vm = PurchaseViewModel(
                QueryProductDetailUseCase(billing), PurchaseUseCase(billing), QueryPurchaseUseCase(billing),
                remote, config, GetPurchaseStatusUseCase(billing),
            )
            vm.init()
            // init loads asynchronously; loading turning false marks the product list as ready to
            // read.
            waitFor { !vm.loading }
            return vm.productDetailList.map { it.productId }
        }
        val catalogue = PlayStoreStandIn.catalogue
        // With the catalogue reversed the store answers yearly first, yet the list must still come
        // out weekly then yearly.
        PlayStoreStandIn.catalogue = catalogue.reversed()
        assertEquals(listOf(WEEKLY_ID, YEARLY_ID), productIds())
        // With only the yearly product on offer the list holds just that one entry, with no empty
        // slot left for weekly.
        PlayStoreStandIn.catalogue = catalogue.filter { it.productId == YEARLY_ID }
        assertEquals(listOf(YEARLY_ID), productIds())
    }

    @Test
    fun verifyPurchaseRecordsOnlyATokenTheBackendAccepts() {
        // addOwnedPurchase returns the purchase; reset() right after forgets it, so its token is
        // not one the backend accepts and verification must end in PURCHASE_FAILED without
        // granting a plan.
        val forgotten = PlayStoreStandIn.addOwnedPurchase(YEARLY_ID)
        PlayStoreStandIn.reset()
        billing.verifyPurchase(listOf(forgotten))
        waitFor { billing.purchaseStatusProducer.currentValue == PurchaseStatus.PURCHASE_FAILED }
        assertFalse(billing.billingStatusProducer.currentValue.isPro())

        // acknowledged = false: after a successful verification the single owned purchase must be
        // acknowledged, and the sku must appear in the producer, in config's stored status and as
        // isWeekly on the backend user.
        val bought = PlayStoreStandIn.addOwnedPurchase(WEEKLY_ID, acknowledged = false)
        billing.verifyPurchase(listOf(bought))
        waitFor { billing.purchaseStatusProducer.currentValue == PurchaseStatus.PURCHASE_SUCCEED }
        assertEquals(listOf(WEEKLY_ID), billing.billingStatusProducer.currentValue.skuList)
        assertEquals(listOf(WEEKLY_ID), config.billingStatus.skuList)
        assertTrue(PlayStoreStandIn.ownedPurchases.single().isAcknowledged)
        assertEquals(true, backendUser()!!["isWeekly"])
    }

    @Test
    fun restoreVerifiesOnlyPurchasesTheUserDetailDoesNotReflect() {
        PlayStoreStandIn.addOwnedPurchase(WEEKLY_ID)
        PlayStoreStandIn.addOwnedPurchase(YEARLY_ID)
        // The user detail already shows weekly but not yearly, so the restore should send only the
        // yearly purchase to be verified.
        config.setUserDetail(UserDetail("uid", 3, isWeekly = true, isMonthly = false, isYearly = false))
        // Marked logged in before billing.init() starts the restore.
        userInfo.updateLoginStatus(true)
        billing.init()
        // init's own status write and the verification both run apart from this thread; wait for both.
        waitFor { backendUser()!!["isYearly"] == true && billing.billingStatusProducer.currentValue.skuList.size == 2 }
        // isWeekly stays false on the backend: the weekly purchase was not sent again, even though
        // the local detail says weekly.
        assertEquals(false, backendUser()!!["isWeekly"])
        // Both owned skus still end up in the billing status, weekly before yearly.
        assertEquals(listOf(WEEKLY_ID, YEARLY_ID), billing.billingStatusProducer.currentValue.skuList)
    }
}
