/*
 * Exercises the Settings page. It checks what a user without a plan sees, the weekly-to-yearly
 * upgrade, the manage, share, rate and privacy entries, and the version entry that logs out.
 * Entries are reached through tap, which scrolls before clicking. startedIntent waits for the app
 * to start an intent, takes it from Robolectric's record and checks its action. Tests set store
 * purchases through PlayStoreStandIn and quota through Backend, and openSettings launches the app
 * and waits for the share entry.
 */
package com.gartevia.chat

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.android.billingclient.api.PlayStoreStandIn
import com.gartevia.chat.core.config.LocalConfig
import com.google.firebase.functions.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pkg = "com.gartevia.chat"
    private val subscriptions = "https://play.google.com/store/account/subscriptions"

    @Before
    fun setUp() = resetStandIns()

    private fun openSettings() {
        launchApp()
        rule.onNodeWithText(text(R.string.home_settings)).performClick()
        rule.waitForText(text(R.string.settings_share))
    }

    /** Settings entries may sit below the fold of the page's scrolling column. */
    private fun tap(label: String) = rule.onNodeWithText(label).performScrollTo().performClick()

    /** The next intent the app started, as Robolectric recorded it, checked for its action. */
    private fun startedIntent(action: String = Intent.ACTION_VIEW): Intent {
        // waitForIdle inside the loop lets the click's work on the main thread run.
        // peekNextStartedActivity only looks without removing, so the intent is still there for
        // nextStartedActivity.
        rule.waitUntil(10_000) { rule.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.also { assertEquals(action, it.action) }
    }

    @Test
    fun userWithoutPlanSeesQuotaAndPurchaseButtonWhichOpensTheDialog() {
        launchApp()
        rule.waitForText(text(R.string.purchase_unlock_hint))
        // Back closes the purchase dialog, and the wait confirms it is gone before the tab is
        // tapped.
        Espresso.pressBack()
        rule.waitUntil(10_000) { !rule.hasText(text(R.string.purchase_unlock_hint)) }
        rule.onNodeWithText(text(R.string.home_settings)).performClick()
        rule.waitForText(text(R.string.settings_unlock))
        rule.onNodeWithContentDescription("Avatar").assertExists()
        // Settings also shows the quota hint with 3 for a user without a plan.
        rule.waitForText(text(R.string.chat_page_quota_hint, 3))
        tap(text(R.string.settings_unlock))
        rule.waitForText(text(R.string.purchase_unlock_hint))
        rule.waitForText("\$29.99")
    }

    @Test
    fun weeklyUserUpgradesToYearlyAndManagesThatSubscription() {
        // Owning the weekly purchase before launch makes the app start with a weekly plan, so
        // Settings offers the yearly upgrade.
        PlayStoreStandIn.addOwnedPurchase(PlayStoreStandIn.WEEKLY_ID)
        openSettings()
        rule.waitForText(text(R.string.settings_upgrade_yearly))
        rule.waitForText("\$29.99")
        // Approval is switched on only after the price shows, so the flow the tap starts is the
        // one that gets approved.
        PlayStoreStandIn.approvePurchases = true
        tap(text(R.string.settings_upgrade_yearly))
        rule.waitForText(text(R.string.common_pro_yearly))
        rule.waitUntil(10_000) { !rule.hasText(text(R.string.settings_upgrade_yearly)) }
        // The weekly purchase stays, and the yearly one is added after it, in that order, each
        // with a single product.
        assertEquals(listOf(PlayStoreStandIn.WEEKLY_ID, PlayStoreStandIn.YEARLY_ID), PlayStoreStandIn.ownedPurchases.map { it.products.single() })
        tap(text(R.string.settings_manage))
        // Manage must point at the yearly SKU and the package name as query parameters.
        assertEquals("$subscriptions?sku=${PlayStoreStandIn.YEARLY_ID}&package=$pkg", startedIntent().dataString)
    }

    @Test
    fun manageWithoutAKnownSkuOpensThePlainSubscriptionsPage() {
        // A product id that is neither the weekly nor the yearly one: manage shows, but neither
        // upgrade nor unlock does, and the link carries no sku.
        PlayStoreStandIn.addOwnedPurchase("chat_pro_monthly")
        openSettings()
        rule.waitForText(text(R.string.settings_manage))
        assertFalse(rule.hasText(text(R.string.settings_upgrade_yearly)) || rule.hasText(text(R.string.settings_unlock)))
        tap(text(R.string.settings_manage))
        assertEquals(subscriptions, startedIntent().dataString)
    }

    @Test
    fun shareOpensAChooserForTheStoreLink() {
        openSettings()
        tap(text(R.string.settings_share))
        val chooser = startedIntent(Intent.ACTION_CHOOSER)
        // The chooser wraps the share intent itself in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // endsWith allows any text before the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=$pkg"))
    }

    @Test
    fun rateUsOpensTheMarketPageOrElseTheWebStorePage() {
        fun handle(scheme: String) {
            val activity = ComponentName("com.example.$scheme", "Viewer")
            shadowOf(app.packageManager).addActivityIfNotPresent(activity)
            shadowOf(app.packageManager).addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
        // checkActivities(true) makes startActivity fail when no activity handles the intent, so
        // only schemes registered through handle can open.
        shadowOf(app).checkActivities(true)
        // With only http handled, rate opens the web page. Once market is also handled, the same
        // tap opens the market link, so the app chooses market when something can open it.
        handle("http")
        openSettings()
        tap(text(R.string.settings_rate_us))
        assertEquals("http://play.google.com/store/apps/details?id=$pkg", startedIntent().dataString)
        handle("market")
        tap(text(R.string.settings_rate_us))
        assertEquals("market://details?id=$pkg", startedIntent().dataString)
    }

    @Test
    fun privacyPolicyOpensThePolicyPage() {
        openSettings()
        tap(text(R.string.settings_privacy))
        assertEquals("https://privacy-policy.example/", startedIntent().dataString)
    }

    @Test
    fun versionEntryLogsOutAndTheAppLogsInAgain() {
        val config = LocalConfig(app)
        openSettings()
        // Logged in, and the user detail that follows the login refreshed.
        rule.waitUntil(10_000) { rule.waitForIdle(); config.isLogin && config.getUserDetail() != null }
        // Quota is changed after the first detail was stored, so the 7 can only come from a detail
        // fetched after the logout.
        Backend.setQuota(7)
        // The version label is matched exactly as written, so a different app version makes this
        // lookup fail.
        tap("Ver 1.0.1")
        // Only a new login refreshes the user detail, and with it the quota.
        rule.waitForText(text(R.string.chat_page_quota_hint, 7))
        assertTrue(config.isLogin)
    }
}
