/*
 * Drives the whole app through its Compose UI under Robolectric: each test launches MainActivity,
 * waits for the logged-in Chat page, closes the start purchase dialog where it shows and opens a
 * new chat. Backend calls set the server quota or make the next request fail, and reply() builds
 * the answer text expected back, whose count says how many messages of the conversation were read.
 * The checks cover sending, new chat and back navigation, quota and failure handling with retry,
 * the soft and hard turn limits and copying a bubble.
 */
package com.gartevia.chat

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PlayStoreStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.functions.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Each reply reads the whole conversation, so the nth question of a chat reads 2n-1, e.g. the
 * second reads 3 (first question, its reply, the new one); a count of 1 gives "message", any other
 * "messages".
 */
fun reply(message: String, read: Int) = "You said: \"$message\" (I read $read message${if (read == 1) "" else "s"})"

/** Types into the chat screen's input (Foundation 1.4.3 refuses performTextInput). */
fun ComposeTestRule.type(message: String) =
    onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(message)) }

/**
 * waitUntil polls for up to 10 s; waitForIdle in each poll lets pending compose and main-thread
 * work run before the latest toast text is compared with the string resource.
 */
fun ComposeTestRule.waitForToast(id: Int) = waitUntil(10_000) { waitForIdle(); ShadowToast.getTextOfLatestToast() == text(id) }

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    /**
     * An empty rule, since the activity is started by launchApp rather than by the rule.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Set by openChat and closed in tearDown, so every test must call openChat before anything can
     * fail.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    @Before
    fun setUp() = resetStandIns()

    @After
    fun tearDown() = app.close()

    /** From the Chat page (after login and closing the start purchase dialog) into a new chat. */
    private fun openChat(homeText: String = text(R.string.chat_page_quota_hint, 3)) {
        app = launchApp()
        rule.waitForText(homeText)
        // A pro weekly user's home shows the pro label and no start purchase dialog; anyone else
        // must see and close that dialog before tapping the input.
        if (homeText != text(R.string.common_pro_weekly)) {
            rule.waitForText(text(R.string.purchase_unlock_hint))
            rule.onNodeWithContentDescription("close").performClick()
        }
        // Tapping the Chat page's input hint opens a new chat; the chat screen's own input hint
        // shows it is ready.
        rule.onNodeWithText(text(R.string.chat_page_input_hint)).performClick()
        rule.waitForText(text(R.string.chat_input_hint))
    }

    private fun send(message: String, read: Int? = null) {
        rule.type(message)
        rule.onNodeWithContentDescription("send").performClick()
        // Without read the method does not wait for a reply, for sends that are expected to be
        // refused or to fail.
        if (read != null) rule.waitForText(reply(message, read))
    }

    @Test
    fun newChatOpensEmptyChatScreen() {
        openChat()
        rule.onNodeWithContentDescription("back").assertExists()
        rule.onNodeWithText(text(R.string.chat_title)).assertExists()
        rule.onNodeWithContentDescription("new_chat").assertExists()
        assertFalse(rule.hasText("You said"))
        // Opening a new chat logs the new_chat analytics event.
        assertTrue("new_chat" in FirebaseAnalytics.events)
    }

    @Test
    fun sendRepliesWithWholeConversationAndNewChatAndBack() {
        openChat()
        rule.onNodeWithContentDescription("send").performClick() // an empty prompt: had it gone, the next reply would read 3
        // Read 1 then 3: the second reply counts the first question, its reply and the new
        // question.
        send("first question", read = 1)
        send("again", read = 3)
        // The new-chat control empties the screen and logs new_chat_plus_sign rather than
        // new_chat.
        rule.onNodeWithContentDescription("new_chat").performClick()
        rule.waitUntil(10_000) { !rule.hasText("You said") }
        assertTrue("new_chat_plus_sign" in FirebaseAnalytics.events)
        rule.onNodeWithContentDescription("back").performClick()
        // Home now shows quota 1: the starting 3 less the two questions sent; the empty prompt
        // cost nothing.
        rule.waitForText(text(R.string.chat_page_quota_hint, 1))
    }

    @Test
    fun backToHomeRepeatsNoLoginOrRefresh() {
        openChat()
        Backend.setQuota(7) // on the server only: a second refresh of the user detail would show it
        rule.onNodeWithContentDescription("back").performClick()
        rule.waitForText(text(R.string.chat_page_title))
        // A 2 s wait for quota 7 must time out, showing home did not fetch the user detail again
        // on return.
        assertFalse(runCatching { rule.waitForText(text(R.string.chat_page_quota_hint, 7), 2_000) }.isSuccess)
        assertTrue(rule.hasText(text(R.string.chat_page_quota_hint, 3)))
    }

    @Test
    fun quotaUsedUpAndFailureMarkTurnFailedAndRetryResendsIt() {
        openChat()
        // With quota 0 on the server the send is refused: the purchase dialog opens and the
        // out-of-quota toast shows.
        Backend.setQuota(0)
        send("hello")
        rule.waitForText(text(R.string.purchase_unlock_hint))
        rule.waitForToast(R.string.chat_out_of_quota_hint)
        rule.onNodeWithContentDescription("close").performClick()
        // Quota back to 3 and the next backend call set to fail: the first tap on the failed
        // turn's control ends in the error toast, the second brings the reply.
        Backend.setQuota(3)
        Backend.failNext()
        rule.onNodeWithContentDescription("").performClick()
        rule.waitForToast(R.string.chat_error_hint)
        rule.onNodeWithContentDescription("").performClick()
        // The reply reads 1, so the retry resent "hello" once rather than adding it as a second
        // message.
        rule.waitForText(reply("hello", 1))
    }

    @Test
    fun softLimitShowsUpgradeLinkAndStopsSending() {
        openChat()
        // Quota 10, so only the turn limit can stop sending here.
        Backend.setQuota(10)
        send("a", read = 1)
        send("b", read = 3)
        send("c", read = 5)
        // After three exchanges a non-pro user sees the limit hint, and the fourth message is not
        // sent.
        rule.waitForText(text(R.string.chat_reach_limit_hint))
        send("d")
        rule.onNode(hasSetTextAction()).assert(hasText("d")) // kept: a send clears it
        // The upgrade hint leads to the purchase dialog.
        rule.onNodeWithText(text(R.string.chat_upgrade_hint)).performClick()
        rule.waitForText(text(R.string.purchase_unlock_hint))
    }

    @Test
    fun hardLimitStopsEvenAProUser() {
        // An owned weekly purchase makes the user pro, so openChat waits for the pro label instead
        // of the quota hint.
        PlayStoreStandIn.addOwnedPurchase(PlayStoreStandIn.WEEKLY_ID)
        openChat(text(R.string.common_pro_weekly))
        Backend.setQuota(10)
        // Four sends reading 1, 3, 5 and 7 all go through and no upgrade hint shows: the soft
        // limit does not stop a pro user.
        for ((i, message) in listOf("a", "b", "c", "d").withIndex()) send(message, read = 2 * i + 1)
        assertFalse(rule.hasText(text(R.string.chat_upgrade_hint)))
        // The fifth reads 9 and brings the start-new-chat hint; after it "f" stays in the input,
        // unsent.
        send("e", read = 9)
        rule.waitForText(text(R.string.chat_start_new_chat_hint))
        send("f")
        rule.onNode(hasSetTextAction()).assert(hasText("f"))
    }

    @Test
    fun longPressCopiesBubble() {
        openChat()
        send("hello", read = 1)
        val clipboard = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Both the user's bubble and the reply bubble copy on a long press: the clipboard's first
        // item holds the bubble's exact text and the copied toast shows.
        for (bubble in listOf("hello", reply("hello", 1))) {
            rule.onNodeWithText(bubble).performTouchInput { longClick() }
            assertEquals(bubble, clipboard.primaryClip?.getItemAt(0)?.text)
            assertEquals(text(R.string.common_copied_hint), ShadowToast.getTextOfLatestToast())
        }
    }
}
