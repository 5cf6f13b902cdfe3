/*
 * Checks three rules under Robolectric. The Explore view model keeps a single history entry at the
 * head of its list, and that entry follows the Room table. A Base64-encoded prompt comes back
 * whole from the chat route's query. EchoApi.login returns 400 for a failed call and 999 for an
 * unauthenticated one. Each test starts from reset state and an emptied database, and pumpUntil
 * waits for results by idling the main looper from the test thread.
 */
package com.gartevia.chat

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.navigation.NavDeepLink
import androidx.test.core.app.ApplicationProvider
import com.gartevia.chat.data.db.HistoryRepository
import com.gartevia.chat.data.vo.History
import com.gartevia.chat.data.vo.HistoryItem
import com.gartevia.chat.data.vo.SuggestionTitle
import com.gartevia.chat.domain.usecase.history.GetHistoryUseCase
import com.gartevia.chat.functions.EchoApi
import com.gartevia.chat.presentation.home.explore.ExploreViewModel
import com.gartevia.chat.utils.Base64Utils
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.functions.Backend
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExploreInstallRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        resetStandIns()
        exploreDb { it.clearAllTables() }
    }

    /** Polls the main looper (where Tasks and Room deliver) until [done] or 10 s pass. */
    private fun pumpUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The condition is checked before each idle, and the assert after the loop checks it once
        // more, so a condition met on the last pass still passes. The 5 ms sleep gives work on
        // other threads time to progress between idles.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("condition not met in time", done())
    }

    @Test
    fun exploreListKeepsOneHistoryEntryAtTheHeadAndDropsItWhenHistoryEmpties() {
        val vm = ExploreViewModel(GetHistoryUseCase(HistoryRepository(context)))
        vm.init()
        // With no history the list holds five entries, and a SuggestionTitle comes first.
        pumpUntil { vm.exploreList.size == 5 }
        assertTrue(vm.exploreList.first() is SuggestionTitle)
        for (n in 1..2) {
            // Each insert grows the one HistoryItem's historyList, to 1 and then 2, while the list
            // stays at 6 entries: the five suggestion entries plus one history entry, not one
            // entry per chat.
            exploreDb { it.historyDao().insert(History(title = "chat $n", createdAt = n.toLong())) }
            pumpUntil { (vm.exploreList.first() as? HistoryItem)?.historyList?.size == n }
            assertEquals(6, vm.exploreList.size)
        }
        vm.init() // the page's re-entry adds nothing
        exploreDb { it.clearAllTables() }
        // This waits for no HistoryItem at all rather than for a size, so the entry must be
        // removed, not left with an empty historyList; the list then returns to five entries.
        pumpUntil { vm.exploreList.none { it is HistoryItem } }
        assertEquals(5, vm.exploreList.size)
        assertTrue(vm.exploreList.first() is SuggestionTitle)
    }

    @Test
    fun promptSurvivesTheChatRouteWhole() {
        // The prompt mixes quotes, &, =, %, +, ?, #, / and non-ASCII text, which are characters
        // that carry meaning in a URI or need escaping there, so the round trip shows the encoding
        // keeps them intact.
        val prompt = "Say \"hi\" & 'bye' = 50% + more? #1 / naïve café, 日本語 😀 " + "and a long tail ".repeat(6)
        val route = "chat?id=%d&prompt=%s".format(-1, Base64Utils.encodeString(prompt))
        // NavDeepLink pulls {prompt} out of the query the way a navigation route is matched, and
        // decoding that argument must give back the original text; id=-1 only fills the other
        // argument.
        val args = NavDeepLink("android-app://androidx.navigation/chat?id={id}&prompt={prompt}")
            .getMatchingArguments(Uri.parse("android-app://androidx.navigation/$route"), emptyMap())!!
        assertEquals(prompt, Base64Utils.decodeString(args.getString("prompt")!!))
    }

    @Test
    fun loginMapsUnauthenticatedTo999AndAnyOtherFailureTo400() {
        val api = EchoApi()
        fun login(): Int {
            val status = CompletableFuture<Int>()
            // runBlocking runs on a separate thread because the answer needs the main looper
            // idled, and only the test thread does that here; blocking the test thread instead
            // would wait forever.
            thread { status.complete(runBlocking { api.login("ad-id").status }) }
            pumpUntil { status.isDone }
            // A zero timeout never waits here, because pumpUntil has already asserted that the
            // future is done.
            return status.get(0, TimeUnit.SECONDS)
        }
        // Order matters here. With App Check still set up, one forced failure gives 400. Removing
        // the provider factory afterwards makes the call unauthenticated, which gives 999.
        Backend.failNext()
        assertEquals(400, login())
        FirebaseAppCheck.getInstance().removeAppCheckProviderFactory()
        assertEquals(999, login())
    }
}
