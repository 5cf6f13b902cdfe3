package com.gartevia.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.PlayStoreStandIn
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.Backend
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The stand-ins keep static state, which outlives Robolectric's application of each test. Called
 * first in every test.
 */
fun resetStandIns() {
    FirebaseAuth.reset()
    Backend.reset()
    FirebaseAnalytics.reset()
    MobileAds.reset()
    PlayStoreStandIn.reset()
    snapshotWrites?.dispose()
    snapshotWrites = forwardSnapshotWrites()
}

private var snapshotWrites: ObserverHandle? = null

fun text(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** Starts the launcher activity as Android does, once the test has set the stand-ins up. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

fun ComposeTestRule.hasText(text: String): Boolean =
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { hasText(text) }

/** The signed-in user's record as the backend stand-in holds it (uid, quota, plan flags), or null while nobody is signed in. */
fun backendUser(): Map<*, *>? = if (FirebaseAuth.getInstance().currentUser == null) null else
    java.util.concurrent.CompletableFuture.supplyAsync {
        val call = com.google.firebase.functions.FirebaseFunctions.getInstance().getHttpsCallable("userInfo").call()
        (com.google.android.gms.tasks.Tasks.await(call).data as Map<*, *>)["info"] as Map<*, *>
    }.get()

/**
 * Hands state written off the main thread (view models collecting on Dispatchers.IO) to Compose.
 * Compose's own GlobalSnapshotManager starts once per JVM on the first test's main-thread
 * dispatcher and stops handing them on in later tests, which then never get idle. The hand-over
 * runs on the main thread, where Compose checks for idle: from another thread Compose could look
 * idle between taking the writes and recomposing, and a click would meet the old screen.
 * Robolectric empties the main looper between tests, so a hand-over dropped there is done by the
 * applier thread, or the next test would wait for idle before it starts.
 */
private fun forwardSnapshotWrites(): ObserverHandle {
    val pending = AtomicBoolean(false)
    fun apply() {
        pending.set(false)
        Snapshot.sendApplyNotifications()
    }
    return Snapshot.registerGlobalWriteObserver {
        if (pending.compareAndSet(false, true)) snapshotApplier.execute {
            val applied = CountDownLatch(1)
            Handler(Looper.getMainLooper()).post { apply(); applied.countDown() }
            if (!applied.await(1, TimeUnit.SECONDS)) apply()
        }
    }
}

private val snapshotApplier = Executors.newSingleThreadExecutor { Thread(it, "snapshot-applier").apply { isDaemon = true } }
