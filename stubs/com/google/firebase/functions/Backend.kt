// Stand-in for the app's Cloud Functions backend (the server behind EchoApi), no real network:
// an in-memory table of users keyed by the Auth stand-in's uid, answering on a background thread.
package com.google.firebase.functions

import com.android.billingclient.api.PlayStoreStandIn
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import java.util.concurrent.Executors

object Backend {
    const val FREE_QUOTA = 3
    const val SOFT_LIMIT = 5
    const val HARD_LIMIT = 9
    const val REWARD = 3

    private class User(var quota: Int) {
        var isWeekly = false
        var isMonthly = false
        var isYearly = false
        val hasPlan get() = isWeekly || isMonthly || isYearly
    }

    private class Message(val role: String, val content: String)

    private val users = HashMap<String, User>()
    private var failNextCall = false
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "functions-backend").apply { isDaemon = true } }

    internal fun call(name: String, data: Any?): Task<HttpsCallableResult> {
        val source = TaskCompletionSource<HttpsCallableResult>()
        executor.execute {
            try {
                source.setResult(HttpsCallableResult(answer(name, data)))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    // Test controls; they act on the signed-in user, registering it if need be.
    @Synchronized fun setQuota(n: Int) { signedInUser().quota = n }

    @Synchronized fun quota(): Int = signedInUser().quota

    @Synchronized fun setPlan(weekly: Boolean, monthly: Boolean, yearly: Boolean) {
        signedInUser().apply { isWeekly = weekly; isMonthly = monthly; isYearly = yearly }
    }

    /** The next callable fails with an exception other than "Unauthenticated". */
    @Synchronized fun failNext() { failNextCall = true }

    @Synchronized fun reset() {
        users.clear()
        failNextCall = false
    }

    private fun signedInUser(): User {
        val uid = checkNotNull(FirebaseAuth.getInstance().currentUser) { "Nobody is signed in" }.uid
        return users.getOrPut(uid) { User(FREE_QUOTA) }
    }

    @Synchronized
    private fun answer(name: String, data: Any?): Map<String, Any?> {
        if (failNextCall) {
            failNextCall = false
            throw FirebaseFunctionsException("Internal")
        }
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (uid == null || FirebaseAppCheck.getInstance().providerFactory == null) {
            throw FirebaseFunctionsException("Unauthenticated")
        }
        val args = data as? Map<*, *> ?: emptyMap<Any?, Any?>()
        if (name == "login") {
            val isNew = uid !in users
            users.getOrPut(uid) { User(FREE_QUOTA) }
            return mapOf("status" to 200, "isNew" to isNew)
        }
        // A signed-in user that skipped login is registered on its first call.
        val user = users.getOrPut(uid) { User(FREE_QUOTA) }
        return when (name) {
            "userInfo" -> mapOf(
                "status" to 200,
                "info" to mapOf(
                    "uid" to uid, "quota" to user.quota,
                    "isWeekly" to user.isWeekly, "isMonthly" to user.isMonthly, "isYearly" to user.isYearly,
                ),
            )
            "chat" -> chat(user, args["message"] as? String)
            "updatePurchase" -> updatePurchase(user, args["sku_id"] as? String, args["purchase_token"] as? String)
            "clearPurchase" -> {
                user.apply { isWeekly = false; isMonthly = false; isYearly = false }
                mapOf("status" to 200, "succeed" to true)
            }
            "rewardViaVideo" -> {
                user.quota += REWARD
                mapOf("status" to 200, "quotaLeft" to user.quota)
            }
            else -> throw FirebaseFunctionsException("Not found: no callable named \"$name\"")
        }
    }

    private fun chat(user: User, json: String?): Map<String, Any?> {
        if (!user.hasPlan && user.quota <= 0) {
            return mapOf("status" to 403, "exception" to "Free quota used up", "quotaLeft" to 0)
        }
        val conversation = parseConversation(json)
        if (conversation.isNullOrEmpty()) {
            return mapOf("status" to 400, "exception" to "Empty or unreadable conversation", "quotaLeft" to user.quota)
        }
        if (!user.hasPlan) user.quota--
        val count = conversation.size
        val read = "I read $count message${if (count == 1) "" else "s"}"
        val lastUserMessage = conversation.lastOrNull { it.role == "user" }?.content
        val content = if (lastUserMessage != null) "You said: \"$lastUserMessage\" ($read)" else "There is no user message to answer ($read)"
        return mapOf(
            "status" to 200,
            "data" to mapOf("role" to "assistant", "content" to content),
            "quotaLeft" to user.quota,
            "reachSoftLimit" to (count >= SOFT_LIMIT),
            "reachHardLimit" to (count >= HARD_LIMIT),
        )
    }

    /** null when the text is not a JSON list of {role, content} objects. */
    private fun parseConversation(json: String?): List<Message>? {
        if (json == null) return null
        return try {
            JsonParser.parseString(json).asJsonArray.map {
                val item = it.asJsonObject
                Message(item.get("role").asString, item.get("content").asString)
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun updatePurchase(user: User, sku: String?, token: String?): Map<String, Any?> {
        if (sku == null || token == null || !PlayStoreStandIn.isIssued(token, sku)) {
            return mapOf("status" to 200, "isValidToken" to false)
        }
        val plan = sku.lowercase()
        if ("weekly" in plan) user.isWeekly = true
        if ("monthly" in plan) user.isMonthly = true
        if ("yearly" in plan) user.isYearly = true
        return mapOf("status" to 200, "isValidToken" to true)
    }
}
