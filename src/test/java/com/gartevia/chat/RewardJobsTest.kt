/*
 * Tests the rewarded-ad path for a returning user whose backend quota is 0. The gift box appears
 * once an ad loads, even after higher ad units fail, and tapping it adds Backend.REWARD quota.
 * Sending with no quota opens a reward dialog, and the tests check its close, back, upgrade and
 * video actions. Every test calls launchWithoutQuota, which stores the scenario that tearDown
 * closes; a test that skipped it would fail in tearDown on the unset lateinit.
 */
package com.gartevia.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.gartevia.chat.core.ads.AdsManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var app: ActivityScenario<MainActivity>

    /** The Lottie gift box: the Chat page's only clickable node with neither text nor description. */
    private val giftBox = SemanticsMatcher("gift box") {
        SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config &&
            SemanticsProperties.ContentDescription !in it.config
    }

    /**
     * fetchSemanticsNodes makes no assertion, so no match gives an empty list rather than a
     * failure. That lets waitUntil poll for the box and lets a test assert it is gone.
     */
    private fun hasGiftBox() = rule.onAllNodes(giftBox).fetchSemanticsNodes().isNotEmpty()

    @Before
    fun setUp() = resetStandIns()

    @After
    fun tearDown() = app.close()

    /** A returning user with no quota left, on the Chat page with the start purchase dialog closed. */
    private fun launchWithoutQuota() {
        // Signing in and setting quota 0 before launch means the app's first quota answer is
        // already 0.
        FirebaseAuth.getInstance().signInAnonymously()
        Backend.setQuota(0)
        app = launchApp()
        rule.waitForText(text(R.string.chat_page_quota_hint, 0))
        rule.waitForText(text(R.string.purchase_unlock_hint))
        // Closing the start dialog leaves the Chat page open for the gift box and the input.
        rule.onNodeWithContentDescription("close").performClick()
    }

    @Test
    fun rewardedAdLoadsAtStartFallingBackToTheLowUnit() {
        // With the high and medium units failing, a gift box can only appear if the low unit is
        // tried and loads.
        MobileAds.failAdUnits(AdsManager.HIGH_AD_ID, AdsManager.MEDIUM_AD_ID)
        launchWithoutQuota()
        rule.waitUntil(10_000) { hasGiftBox() }
    }

    @Test
    fun giftBoxShowsTheAdAndAddsQuota() {
        launchWithoutQuota()
        rule.waitUntil(10_000) { hasGiftBox() }
        rule.onNode(giftBox).performClick()
        // Quota goes from 0 to Backend.REWARD, so the hint shows exactly that number, and the box
        // must be gone once its ad is used.
        rule.waitForText(text(R.string.chat_page_quota_hint, Backend.REWARD))
        rule.waitForToast(R.string.common_quota_update_hint)
        assertTrue("reward_via_video" in FirebaseAnalytics.events)
        assertTrue(!hasGiftBox())
    }

    @Test
    fun rewardDialogOnChatScreenClosesUpgradesAndRewards() {
        launchWithoutQuota()
        rule.waitUntil(10_000) { hasGiftBox() }
        rule.onNodeWithText(text(R.string.chat_page_input_hint)).performClick()
        rule.waitForText(text(R.string.chat_input_hint))
        rule.type("hi")
        val title = text(R.string.reward_dialog_title)
        // Close and back are each tried in turn. After either one the dialog closes, and because
        // quota is still 0 the next send opens it again.
        for (dismiss in listOf({ rule.onNodeWithContentDescription("close").performClick() }, { Espresso.pressBack() })) {
            rule.onNodeWithContentDescription("send").performClick()
            rule.waitForText(title)
            dismiss()
            rule.waitUntil(10_000) { !rule.hasText(title) }
        }
        rule.onNodeWithContentDescription("send").performClick()
        rule.waitForText(title)
        // Upgrade leads to the purchase dialog; closing that and sending again shows the reward
        // dialog is still offered.
        rule.onNodeWithText(text(R.string.reward_dialog_upgrade_action)).performClick()
        rule.waitForText(text(R.string.purchase_unlock_hint))
        rule.onNodeWithContentDescription("close").performClick()
        rule.onNodeWithContentDescription("send").performClick()
        rule.waitForText(title)
        // After the video adds quota, the same send goes through and the reply to "hi" is awaited.
        rule.onNodeWithText(text(R.string.reward_dialog_video_action)).performClick()
        rule.waitForToast(R.string.common_quota_update_hint)
        rule.onNodeWithContentDescription("send").performClick()
        rule.waitForText(reply("hi", 1))
    }
}
