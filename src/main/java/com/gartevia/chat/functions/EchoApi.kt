/*
 * Wraps server-side HTTPS callable functions as suspend calls, one method per function, each
 * returning a typed response. Every method builds an optional argument map, invokes the named
 * callable, and round-trips the returned data through Gson JSON into a response class. Its
 * completion listener then resumes the coroutine exactly once: with the parsed response on
 * success, or with a fallback response built in place on any failure. The methods share only the
 * one functions handle and keep no other state, so they can be called in any order.
 */
package com.gartevia.chat.functions

import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import com.gartevia.chat.data.vo.ChatResponse
import com.gartevia.chat.data.vo.ClearPurchaseResponse
import com.gartevia.chat.data.vo.GptMessage
import com.gartevia.chat.data.vo.LoginResponse
import com.gartevia.chat.data.vo.PurchaseDetail
import com.gartevia.chat.data.vo.RewardViaVideoResponse
import com.gartevia.chat.data.vo.UpdatePurchaseResponse
import com.gartevia.chat.data.vo.UserDetailResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

/**
 * Only one instance is injected app-wide, and it holds just the functions handle, so concurrent
 * calls from different callers share that handle.
 */
@Singleton
class EchoApi @Inject constructor() {

    /**
     * The default functions instance; every method below addresses a callable on it by name.
     */
    private val functions = FirebaseFunctions.getInstance()

    /**
     * The message list is serialized to a single JSON string under "message", so the server
     * receives a string it must parse rather than a nested array.
     */
    suspend fun chat(message: List<GptMessage>): ChatResponse = suspendCancellableCoroutine { cancellableContinuation ->

        val data = hashMapOf(
            "message" to Gson().toJson(message)
        )

        // Unlike the other methods, chat sets no timeout, so it keeps the callable's default
        // deadline.
        functions
            .getHttpsCallable("chat")
            .call(data)
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                // The callable returns loosely typed maps and lists; converting them to JSON and
                // back is what maps them onto ChatResponse fields. A failed call or a parse error
                // thrown here makes the continuation task fail, which routes it to the exception
                // branch below.
                val result: ChatResponse = Gson().fromJson(json, ChatResponse::class.java)
                Timber.d("chatResponse = ${result.data}")
                return@continueWith result
            }
            .addOnCompleteListener {
                // Failures never reach the caller as exceptions. They resume with a status 400
                // response, so callers have to check status rather than catch.
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())
                    // Here quotaLeft is -1, whereas the failure result of rewardViaVideo uses
                    // null, so callers reading quota from either must handle both forms.
                    cancellableContinuation.resume(
                        ChatResponse(
                            status = 400,
                            exception = "Bad Request",
                            data = null,
                            quotaLeft = -1,
                            reachSoftLimit = null,
                            reachHardLimit = null
                        )
                    )
                } else {
                    // On success the server's own status and fields are passed through unchanged;
                    // only failures get a synthesized status.
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

    /**
     * Sends the ad id as the only argument and yields whether the user is new alongside the
     * status.
     */
    suspend fun login(adId: String): LoginResponse = suspendCancellableCoroutine { cancellableContinuation ->

        val data = hashMapOf(
            "adId" to adId
        )

        functions
            .getHttpsCallable("login")
            .apply {
                // A call exceeding 30 seconds fails, and its exception text decides between the
                // 999 and 400 results below.
                setTimeout(30, TimeUnit.SECONDS)
            }
            .call(data)
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                Gson().fromJson(json, LoginResponse::class.java)
            }
            .addOnCompleteListener {
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())
                    // An exact match on the message text maps to status 999, which lets callers
                    // tell an auth failure apart from the generic 400. Any other wording falls
                    // through to 400.
                    if (it.exception?.message == "Unauthenticated") {
                        cancellableContinuation.resume(
                            LoginResponse(
                                status = 999,
                                isNew = false,
                                exception = "Unauthenticated"
                            )
                        )
                    } else {
                        // Every failure other than the exact "Unauthenticated" message, timeouts
                        // included, lands here with isNew = false.
                        cancellableContinuation.resume(
                            LoginResponse(
                                status = 400,
                                isNew = false,
                                exception = "Bad Request",
                            )
                        )
                    }
                } else {
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

    /**
     * Purchase fields are renamed to snake_case keys, so the server must read sku_id,
     * purchase_token and package_name.
     */
    suspend fun updatePurchase(purchaseDetail: PurchaseDetail): UpdatePurchaseResponse = suspendCancellableCoroutine { cancellableContinuation ->

        val data = hashMapOf(
            "sku_id" to purchaseDetail.sku,
            "purchase_token" to purchaseDetail.token,
            "package_name" to purchaseDetail.pkg
        )

        functions
            .getHttpsCallable("updatePurchase")
            .apply {
                setTimeout(30, TimeUnit.SECONDS)
            }
            .call(data)
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                Gson().fromJson(json, UpdatePurchaseResponse::class.java)
            }
            .addOnCompleteListener {
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())

                    // isValidToken is false on failure, so a network error looks like a rejected
                    // token unless status is checked first.
                    cancellableContinuation.resume(
                        UpdatePurchaseResponse(
                            status = 400,
                            exception = "Bad Request",
                            isValidToken = false
                        )
                    )
                } else {
                    // The parsed server response, including its own isValidToken verdict, is
                    // returned as is.
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

    /**
     * Sends no payload. Failures resume with succeed = false and status 400.
     */
    suspend fun clearPurchase(): ClearPurchaseResponse = suspendCancellableCoroutine { cancellableContinuation ->

        functions
            .getHttpsCallable("clearPurchase")
            .apply {
                setTimeout(30, TimeUnit.SECONDS)
            }
            .call()
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                // Same JSON round trip as chat; the response class determines which server fields
                // survive the mapping.
                Gson().fromJson(json, ClearPurchaseResponse::class.java)
            }
            .addOnCompleteListener {
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())

                    cancellableContinuation.resume(
                        ClearPurchaseResponse(
                            status = 400,
                            exception = "Bad Request",
                            succeed = false
                        )
                    )
                } else {
                    // A successful call reports whatever succeed value the server sent.
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

    /**
     * Calls the "userInfo" callable. On failure, info is null alongside status 400.
     */
    suspend fun userDetail(): UserDetailResponse = suspendCancellableCoroutine { cancellableContinuation ->

        functions
            .getHttpsCallable("userInfo")
            .apply {
                setTimeout(30, TimeUnit.SECONDS)
            }
            .call()
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                // Parsing into UserDetailResponse fills info from the server's data when the call
                // succeeds.
                Gson().fromJson(json, UserDetailResponse::class.java)
            }
            .addOnCompleteListener {
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())

                    cancellableContinuation.resume(
                        UserDetailResponse(
                            status = 400,
                            exception = "Bad Request",
                            info = null
                        )
                    )
                } else {
                    // Callers get the server's status and info unchanged on success.
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

    /**
     * Failures resume with quotaLeft = null and status 400, the same shape as userDetail.
     */
    suspend fun rewardViaVideo(): RewardViaVideoResponse = suspendCancellableCoroutine { cancellableContinuation ->

        functions
            .getHttpsCallable("rewardViaVideo")
            .apply {
                // Uses the same 30-second limit as the other account and purchase calls.
                setTimeout(30, TimeUnit.SECONDS)
            }
            .call()
            .continueWith { task ->

                val json = Gson().toJson(task.result.data)
                Timber.d(json)
                // A parse failure here is handled like a call failure and produces the 400
                // fallback.
                Gson().fromJson(json, RewardViaVideoResponse::class.java)
            }
            .addOnCompleteListener {
                if (it.exception != null) {
                    Timber.d(it.exception?.message.toString())

                    cancellableContinuation.resume(
                        RewardViaVideoResponse(
                            status = 400,
                            exception = "Bad Request",
                            quotaLeft = null
                        )
                    )
                } else {
                    // On success quotaLeft comes from the server, giving the quota after the
                    // reward was applied server-side.
                    cancellableContinuation.resume(it.result!!)
                }
            }
    }

}
