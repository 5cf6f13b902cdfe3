/*
 * Launches the app from reset state and checks the first screen. It looks for the chat page title,
 * a quota hint of 3, the Explore, Chat and Settings tabs, and then the purchase dialog offered to
 * a user without a plan.
 */
package com.gartevia.chat

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetStandIns()

    @Test
    fun startShowsChatPageWithBackendQuotaAndPurchaseDialog() {
        launchApp()
        // Waiting for the quota first makes sure the backend's answer has arrived before the rest
        // is checked.
        rule.waitForText(text(R.string.chat_page_quota_hint, 3))
        rule.onNodeWithText(text(R.string.chat_page_title)).assertExists()
        rule.onNodeWithText(text(R.string.home_explore)).assertExists()
        rule.onNodeWithText(text(R.string.home_chat)).assertExists()
        rule.onNodeWithText(text(R.string.home_settings)).assertExists()
        rule.waitForText(text(R.string.purchase_unlock_hint))
        rule.onNodeWithText(text(R.string.purchase_unlock)).assertExists()
    }
}
