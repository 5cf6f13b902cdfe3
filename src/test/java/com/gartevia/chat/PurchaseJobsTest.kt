/*
 * Covers the purchase dialog and plan state, using PlayStoreStandIn for the store, Backend for the
 * server user and LocalConfig for stored status. The tests check prices on each tile and an unpaid
 * tap that changes nothing. They check that an approved yearly purchase is acknowledged and makes
 * the user pro in the UI and on the backend, and that a purchase the backend never checks fails.
 * They also check the sync at start when a purchase is owned or missing. Each test sets store or
 * backend state before launchApp, then waits for UI text or polls that state with waitFor.
 */
package com.gartevia.chat

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PlayStoreStandIn
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetStandIns()

    /** Runs the main looper too, where backend answers reach the app. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    private val freeHint get() = text(R.string.chat_page_quota_hint, 3)

    /** Waits for the dialog's two prices, then checks each tile shows its own. */
    private fun waitForTilePrices() {
        // "$29.99" is awaited first as the sign that prices have loaded. Each price must then sit
        // on the tile with its own plan label, so swapped prices fail.
        rule.waitForText("\$29.99")
        rule.onNode(hasText(text(R.string.purchase_one_week)) and hasText("\$4.99")).assertExists()
        rule.onNode(hasText(text(R.string.purchase_one_year)) and hasText("\$29.99")).assertExists()
    }

    @Test
    fun newUserSeesPricesAndUnpaidUnlockChangesNothing() {
        launchApp()
        rule.waitForText(freeHint)
        waitForTilePrices()
        rule.onNodeWithText(text(R.string.purchase_unlock)).performClick()
        // Nothing shows that the unpaid flow ended, so give it a second before looking.
        val until = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > until }
        rule.waitForText(text(R.string.purchase_unlock))
        rule.onNodeWithText(text(R.string.purchase_unlock_hint)).assertExists()
        rule.onNodeWithText(freeHint).assertExists()
        // The unapproved flow leaves the store with no owned purchase.
        assertTrue(PlayStoreStandIn.ownedPurchases.isEmpty())
        rule.onNodeWithContentDescription("close").performClick()
        // The close tap must remove the dialog hint, which shows the dialog can still be dismissed
        // after the flow ended.
        waitFor { !rule.hasText(text(R.string.purchase_unlock_hint)) }
    }

    @Test
    fun approvedYearlyPurchaseMakesUserProEverywhereAndClosesDialog() {
        // Set before launch, so the store approves the flow that the unlock tap starts.
        PlayStoreStandIn.approvePurchases = true
        launchApp()
        rule.waitForText(freeHint)
        waitForTilePrices()
        // Choosing the yearly tile before unlock decides what is bought; the checks below expect
        // only the yearly id.
        rule.onNodeWithText(text(R.string.purchase_one_year)).performClick()
        rule.onNodeWithText(text(R.string.purchase_unlock)).performClick()
        rule.waitForText(text(R.string.common_pro_yearly))
        waitFor { !rule.hasText(text(R.string.purchase_unlock_hint)) }
        assertEquals(text(R.string.purchase_succeed_hint), ShadowToast.getTextOfLatestToast())
        // single() fails on zero or several purchases, so exactly one purchase was made. It must
        // be acknowledged, and the backend user must carry isYearly.
        val purchase = PlayStoreStandIn.ownedPurchases.single()
        assertEquals(listOf(PlayStoreStandIn.YEARLY_ID), purchase.products)
        assertTrue(purchase.isAcknowledged)
        assertEquals(true, backendUser()!!["isYearly"])
        rule.onNodeWithText(text(R.string.home_settings)).performClick()
        rule.waitForText(text(R.string.settings_manage))
        // Settings must show the yearly label and no unlock entry once the plan is set.
        assertTrue(rule.hasText(text(R.string.common_pro_yearly)))
        assertFalse(rule.hasText(text(R.string.settings_unlock)))
    }

    @Test
    fun purchaseTheBackendRefusesShowsFailedHintAndNoPro() {
        PlayStoreStandIn.approvePurchases = true
        launchApp()
        rule.waitForText(freeHint)
        waitForTilePrices()
        // From here the backend answers no call, so it checks no purchase token.
        FirebaseAppCheck.getInstance().removeAppCheckProviderFactory()
        rule.onNodeWithText(text(R.string.purchase_unlock)).performClick()
        // The failure shows only as a toast. The dialog and the free hint stay, and LocalConfig's
        // billing status holds no SKU.
        waitFor { ShadowToast.getTextOfLatestToast() == text(R.string.purchase_failed_hint) }
        rule.onNodeWithText(text(R.string.purchase_unlock_hint)).assertExists()
        rule.onNodeWithText(freeHint).assertExists()
        assertTrue(LocalConfig(ApplicationProvider.getApplicationContext()).billingStatus.skuList.isEmpty())
    }

    @Test
    fun ownedPurchaseAtStartIsVerifiedAcknowledgedAndShownAsPro() {
        // With acknowledged=false, the app itself must verify the purchase with the backend and
        // acknowledge it at start.
        PlayStoreStandIn.addOwnedPurchase(PlayStoreStandIn.WEEKLY_ID, acknowledged = false)
        launchApp()
        rule.waitForText(text(R.string.common_pro_weekly))
        rule.onNodeWithContentDescription("Pro").assertExists()
        // Backend and store updates can land after the UI shows pro, so they are polled rather
        // than asserted once.
        waitFor { backendUser()?.get("isWeekly") == true }
        waitFor { PlayStoreStandIn.ownedPurchases.single().isAcknowledged }
    }

    @Test
    fun noOwnedPurchaseAtStartClearsBackendPlanAndStoredStatus() {
        // This sets up a signed-in user with a weekly plan on the backend and a weekly SKU stored
        // locally, but nothing owned in the store. The start-up sync must clear all three.
        FirebaseAuth.getInstance().signInAnonymously()
        Backend.setPlan(weekly = true, monthly = false, yearly = false)
        val config = LocalConfig(ApplicationProvider.getApplicationContext())
        config.billingStatus = BillingStatus(listOf(PlayStoreStandIn.WEEKLY_ID))
        launchApp()
        rule.waitForText(freeHint)
        // The stored status is asserted once the free hint shows, while the backend plan and the
        // user detail are polled because they can lag behind.
        assertTrue(config.billingStatus.skuList.isEmpty())
        waitFor { backendUser()!!["isWeekly"] == false }
        waitFor { config.getUserDetail()?.isWeekly == false }
    }
}
