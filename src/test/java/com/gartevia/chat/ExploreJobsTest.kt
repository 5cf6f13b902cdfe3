/*
 * Drives the Explore page of the running app with Compose UI tests. Stored chats appear under a
 * history heading with their titles and short dates, and each one reopens its dialogue ready to
 * continue. Suggestions show four headings of five items each, and a chosen item opens a new chat
 * with its prompt in the input, not yet sent. Tests put data in through exploreDb, which also
 * empties the Room database first. openExplore takes the app past the purchase dialog to Explore,
 * and inputText and typeAndSend read and drive the chat input through its EditableText semantics.
 */
package com.gartevia.chat

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartevia.chat.data.db.EchoDatabase
import com.gartevia.chat.data.vo.Dialogue
import com.gartevia.chat.data.vo.History
import com.gartevia.chat.utils.SuggestionListUtil
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's Room database, used off the main thread (Room refuses it); it outlives each test. */
fun <T> exploreDb(block: (EchoDatabase) -> T): T {
    var result: Result<T>? = null
    val db = EchoDatabase.getInstance(ApplicationProvider.getApplicationContext<Context>())
    // thread{}.join() makes the call synchronous. The block runs on a worker, and its outcome, a
    // value or an exception, is kept in result and then returned or rethrown on the caller's
    // thread, so a failing query fails the test at the call.
    thread { result = runCatching { block(db) } }.join()
    return result!!.getOrThrow()
}

/** Starts the app, closes the purchase dialog shown to a user without a plan and opens Explore. */
private fun ComposeTestRule.openExplore(): ActivityScenario<MainActivity> = launchApp().also {
    // The dialog is waited for before the close tap, so the tap cannot run before the dialog
    // exists.
    waitForText(text(R.string.purchase_unlock_hint))
    onNodeWithContentDescription("close").performClick()
    onNodeWithText(text(R.string.home_explore)).performClick()
    // Waiting for the suggestion heading confirms that Explore is showing before callers look for
    // its content.
    waitForText(text(R.string.explore_suggestion))
}

@RunWith(RobolectricTestRunner::class)
class ExploreJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * This stays null until a test launches the app, so tearDown only closes a scenario that was
     * started.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Ends the chat screen's collectors before the next test empties the database under them. */
    @After
    fun tearDown() { scenario?.close() }

    @Before
    fun setUp() {
        resetStandIns()
        exploreDb { it.clearAllTables() }
    }

    /**
     * Each chat holds two dialogue entries, the title first and then the reply, so sending one
     * more message makes the reply report 3 messages read.
     */
    private fun chat(title: String, createdAt: Long, reply: String) =
        History(title = title, createdAt = createdAt, dialogueList = listOf(Dialogue(false, title), Dialogue(true, reply)))

    /**
     * The date is formatted with the default locale and the same short pattern, so the text
     * matches what the row shows; a different pattern or locale would fail assertExists.
     */
    private fun shortDate(millis: Long) = SimpleDateFormat("E, dd MMM yyyy", Locale.getDefault()).format(Date(millis))

    @Test
    fun historyListsEachChatWithItsDateAndReopensItsDialogue() {
        val cats = chat("Tell me about cats", 1_678_795_200_000, "Cats sleep a lot")
        val rain = chat("Why does it rain", 1_683_028_800_000, "Clouds get heavy")
        exploreDb { it.historyDao().insert(cats); it.historyDao().insert(rain) }
        scenario = rule.openExplore()
        // The history heading appears only when the table has chats; the suggestions test checks
        // that it is absent on an empty database.
        rule.waitForText(text(R.string.explore_history))
        for (h in listOf(cats, rain)) {
            rule.onNodeWithText(h.title).assertExists()
            rule.onNodeWithText(shortDate(h.createdAt)).assertExists()
        }
        // Inserting after Explore is open shows that the list follows the database live rather
        // than loading once.
        exploreDb { it.historyDao().insert(chat("A third chat", 1_690_000_000_000, "Third")) }
        rule.waitForText("A third chat")

        // Opening the second chat and checking its reply shows that the click reaches the matching
        // stored history, not just the first row.
        rule.onNodeWithText(rain.title).performClick()
        rule.waitForText("Clouds get heavy")
        rule.onNodeWithText(text(R.string.chat_title)).assertExists()
        assertTrue(FirebaseAnalytics.events.contains("history_chat"))
        // Ready to continue: a new message goes out with the whole dialogue.
        rule.typeAndSend("And snow?")
        rule.waitForText("You said: \"And snow?\" (I read 3 messages)")
    }

    @Test
    fun suggestionsShowHeadingsAndOpenANewChatHoldingThePromptUnsent() {
        scenario = rule.openExplore()
        assertFalse(rule.hasText(text(R.string.explore_history)))
        // performScrollToNode brings each heading and its items into the semantics tree before
        // they are checked; onLast takes the last scrollable node found.
        val list = rule.onAllNodes(hasScrollToNodeAction()).onLast()
        val suggestions = SuggestionListUtil().getSuggestionList()
        // Pins both the headings and their order, so a reordered or renamed category fails here.
        assertEquals(listOf("Entertainment", "Health", "Work", "Education"), suggestions.map { it.heading })
        for (s in suggestions) {
            list.performScrollToNode(hasText(s.heading))
            assertEquals(5, s.suggestions.size)
            s.suggestions.forEach { rule.onNodeWithText(it.title).assertExists() }
        }
        // Spaces, curly quotes and a Base64 text long enough to wrap.
        val item = suggestions[0].suggestions.first { it.title == "Advice in Chat" }
        list.performScrollToNode(hasText(item.title))
        rule.onNodeWithText(item.title).performClick()
        // The wait holds until the input's EditableText equals the item's content exactly, so a
        // trimmed or re-encoded prompt would time out.
        rule.waitUntil(10_000) { rule.inputText() == item.content }
        assertTrue(FirebaseAnalytics.events.contains("suggestion_chat"))
        assertEquals(1, rule.onAllNodesWithText(item.content).fetchSemanticsNodes().size) // no message yet
        // Passing null keeps the prefilled prompt, so the suggestion's content is what gets sent;
        // the reply counts 1 message because the chat is new.
        rule.typeAndSend(null)
        rule.waitForText("You said: \"${item.content}\" (I read 1 message)")
    }
}

/**
 * Matches any node that exposes EditableText, which on these screens is the chat input.
 */
private val editable = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)

/**
 * firstOrNull gives null while no input exists yet, so a waitUntil that polls this keeps waiting
 * instead of failing.
 */
private fun ComposeTestRule.inputText(): String? =
    onAllNodes(editable).fetchSemanticsNodes().firstOrNull()?.config?.getOrNull(SemanticsProperties.EditableText)?.text

/** Types text (unless null, keeping the input) into the chat input and taps send. */
private fun ComposeTestRule.typeAndSend(message: String?) {
    if (message != null) {
        // SetText replaces the whole field rather than appending to it.
        onNode(editable).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(message)) }
    }
    onNodeWithContentDescription("send").performClick()
}
