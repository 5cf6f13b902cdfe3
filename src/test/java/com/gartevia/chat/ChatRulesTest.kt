/*
 * Checks chat rules below the full UI flow: which state lets a submit through, how ChatViewModel
 * sends, records failures and retries, and how AdsManager falls back between ad units. The first
 * two tests launch the logged-in app and take the activity's ChatViewModel, then set its fields
 * directly and watch the result; the ads test builds an AdsManager on its own and idles the main
 * looper after each call.
 */
package com.gartevia.chat

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartevia.chat.core.ads.AdsManager
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.data.vo.Dialogue
import com.gartevia.chat.data.vo.History
import com.gartevia.chat.presentation.chat.ChatScreen
import com.gartevia.chat.presentation.chat.ChatViewModel
import com.gartevia.chat.ui.theme.AppTheme
import com.google.android.gms.ads.MobileAds
import com.google.firebase.functions.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Nullable rather than lateinit: the ads test never launches the app, and tearDown then has
     * nothing to close.
     */
    private var app: ActivityScenario<MainActivity>? = null
    private lateinit var activity: Activity
    private lateinit var vm: ChatViewModel

    @Before
    fun setUp() = resetStandIns()

    @After
    fun tearDown() { app?.close() }

    /** The app started and logged in; vm is the ChatViewModel the activity's Hilt factory gives. */
    private fun startWithChatViewModel(content: Boolean) {
        app = launchApp()
        // Home showing quota 3 marks the app as started and logged in.
        rule.waitForText(text(R.string.chat_page_quota_hint, 3))
        // onActivity runs on the main thread; with content, the activity's UI is replaced by a
        // bare ChatScreen in AppTheme with its own nav controller.
        app!!.onActivity {
            activity = it
            if (content) it.setContent { AppTheme { ChatScreen(rememberNavController()) } }
            // The submit checks set fields on this instance and read vm.prompt after screen taps,
            // which relies on ChatScreen using this same activity-scoped view model.
            vm = ViewModelProvider(it)[ChatViewModel::class.java]
        }
    }

    @Test
    fun chatScreenGatesSubmitByQuotaPlanLimitsAndFailure() {
        startWithChatViewModel(content = true)
        // Waits until a reward ad is held and quota 3 is read, so the first case can offer the
        // reward dialog.
        rule.waitUntil(10_000) { rule.waitForIdle(); vm.rewardAds != null && vm.quota == 3 }
        /** Submits "x" in the given state; true when it was sent (sendMessage clears the prompt). */
        fun submit(quota: Int, pro: Boolean, soft: Boolean = false, hard: Boolean = false, failed: Boolean = false, ime: Boolean = false): Boolean {
            // Each call resets quota, plan, history flags and both dialogs, so every case starts
            // from only the state it names.
            vm.quota = quota
            vm.isPro = pro
            vm.history = History(title = "t", createdAt = 0, failed = failed, reachSoftLimit = soft, reachHardLimit = hard)
            vm.showRewardDialog = false
            vm.showPurchaseDialog = false
            rule.type("x")
            // ime takes the keyboard path instead of the send icon, so both paths meet the same
            // gates.
            if (ime) {
                // The keyboard's Send key, through the focused field's input connection.
                rule.onNode(hasSetTextAction()).performClick()
                rule.waitForIdle()
                // Two levels under the content root is the view that owns text input; its input
                // connection is the one a keyboard would use.
                val composeView = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
                composeView.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_SEND)
            } else rule.onNodeWithContentDescription("send").performClick()
            rule.waitForIdle()
            return vm.prompt.isEmpty()
        }
        // Quota 0, not pro, ad held: blocked, and the reward dialog is offered.
        assertFalse(submit(quota = 0, pro = false))
        assertTrue(vm.showRewardDialog)
        // With no ad held the same case opens the purchase dialog instead, along with the
        // out-of-quota toast.
        vm.rewardAds = null
        assertFalse(submit(quota = 0, pro = false))
        assertTrue(vm.showPurchaseDialog)
        rule.waitForToast(R.string.chat_out_of_quota_hint)
        // The soft limit blocks a non-pro user with quota left, and without any dialog.
        assertFalse(submit(quota = 3, pro = false, soft = true))
        assertFalse(vm.showRewardDialog || vm.showPurchaseDialog)
        // The hard limit blocks even a pro user.
        assertFalse(submit(quota = 3, pro = true, hard = true))
        // A failed history blocks a new message, through the keyboard too.
        assertFalse(submit(quota = 3, pro = false, failed = true, ime = true))
        // A pro user passes with quota 0 and the soft limit both set: neither applies to pro.
        assertTrue(submit(quota = 0, pro = true, soft = true, ime = true))
    }

    @Test
    fun viewModelSendsWholeConversationMarksFailuresAndRetriesWithoutDuplicating() {
        startWithChatViewModel(content = false)
        // -1 and an empty prompt open a new chat with nothing sent yet.
        vm.init(-1, "")
        // A second LocalConfig on the same context reads back the quota stored after each send.
        val quota = LocalConfig(ApplicationProvider.getApplicationContext<Context>())
        fun send(message: String, retry: Boolean = false, until: () -> Boolean) {
            vm.sendMessage(message, activity, retry)
            rule.waitUntil(10_000) { rule.waitForIdle(); until() }
        }
        // First exchange: two dialogues, the first message becomes the title and quota drops from
        // 3 to 2.
        send("one") { vm.dialogueList.size == 2 }
        assertEquals(listOf(Dialogue(false, "one"), Dialogue(true, reply("one", 1))), vm.dialogueList)
        assertEquals("one", vm.history?.title)
        assertEquals(2, quota.quotaLeft)

        send("two") { vm.dialogueList.size == 4 }
        // The second reply reads 3 messages, so the whole conversation is sent.
        assertEquals(reply("two", 3), vm.dialogueList.last().content)

        Backend.failNext()
        // A failed send keeps the user's turn (five dialogues, no reply) and marks the history
        // failed.
        send("three") { vm.history?.failed == true && vm.dialogueList.size == 5 }
        rule.waitForToast(R.string.chat_error_hint)
        assertEquals(1, quota.quotaLeft) // not the failure's -1

        // retry = true resends "three" without adding it again: six dialogues, and its reply reads
        // 5, the count it would have had without the failure.
        send("three", retry = true) { vm.history?.failed == false && vm.dialogueList.size == 6 }
        assertEquals(listOf(Dialogue(false, "three"), Dialogue(true, reply("three", 5))), vm.dialogueList.takeLast(2))

        // Quota is now 0 (3 less one, two and the retried three), so four fails and opens the
        // purchase dialog.
        send("four") { vm.history?.failed == true && vm.showPurchaseDialog }
        rule.waitForToast(R.string.chat_out_of_quota_hint)
    }

    @Test
    fun adsManagerFallsBackHoldsOneAdAndClearsLoadingWhenAllUnitsFail() {
        // A fresh AdsManager, tied to no launched app.
        val ads = AdsManager(ApplicationProvider.getApplicationContext())
        // Ad loads finish through main-looper callbacks, so each action is followed by idling that
        // looper.
        fun load(action: () -> Unit) { action(); shadowOf(Looper.getMainLooper()).idle() }
        // With the high unit failing, the load falls back to the medium one and loading ends
        // false.
        MobileAds.failAdUnits(AdsManager.HIGH_AD_ID)
        load { ads.loadRewardAd() }
        val held = ads.rewardProducer.currentValue
        assertEquals(AdsManager.MEDIUM_AD_ID, held?.adUnitId)
        assertFalse(ads.loading)
        // A second load keeps the ad already held: only one ad is held at a time.
        load { ads.loadRewardAd() }
        assertSame(held, ads.rewardProducer.currentValue)
        // Clearing drops the held ad and a new one is loaded in its place.
        load { ads.clearRewardAd() }
        assertNotSame(held, ads.rewardProducer.currentValue)
        assertNotNull(ads.rewardProducer.currentValue)
        // With medium and low failing too, clearing leaves no ad and loading still returns to
        // false.
        MobileAds.failAdUnits(AdsManager.MEDIUM_AD_ID, AdsManager.LOW_AD_ID)
        load { ads.clearRewardAd() }
        assertNull(ads.rewardProducer.currentValue)
        assertFalse(ads.loading)
    }
}
