/*
 * Backs a chat screen with Compose state: it loads a saved conversation or starts a new one, sends
 * the whole dialogue to EchoApi.chat and saves each user message and bot reply into a History row.
 * init starts collectors for quota, billing status and reward ads, and the ad loader; it runs its
 * body once per view model. sendMessage inserts a new History for the first message or appends to
 * the current one, then acts on the response status. History writes are chained through updateJob,
 * and a reply waits on insertJob so it is appended to a row that already has its id.
 */
package com.gartevia.chat.presentation.chat

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.ads.rewarded.RewardedAd
import com.gartevia.chat.R
import com.gartevia.chat.core.analytics.Analytics
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.config.RemoteConfig
import com.gartevia.chat.data.vo.Dialogue
import com.gartevia.chat.data.vo.GptMessage
import com.gartevia.chat.data.vo.History
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import com.gartevia.chat.domain.usecase.ads.ClearRewardAdsUseCase
import com.gartevia.chat.domain.usecase.ads.GetRewardAdsUseCase
import com.gartevia.chat.domain.usecase.ads.LoadRewardAdsUseCase
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase
import com.gartevia.chat.domain.usecase.history.GetHistoryByIdUseCase
import com.gartevia.chat.domain.usecase.history.InsertHistoryUseCase
import com.gartevia.chat.domain.usecase.history.UpdateHistoryUseCase
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase
import com.gartevia.chat.domain.usecase.remoteconfig.GetRemoteConfigStatusUseCase
import com.gartevia.chat.functions.EchoApi
import com.gartevia.chat.utils.Base64Utils

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

import timber.log.Timber

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val getQuotaUseCase: GetQuotaUseCase,
    private val updateQuotaUseCase: UpdateQuotaUseCase,
    private val getHistoryByIdUseCase: GetHistoryByIdUseCase,
    private val insertHistoryUseCase: InsertHistoryUseCase,
    private val updateHistoryUseCase: UpdateHistoryUseCase,
    private val echoApi: EchoApi,
    private val getBillingStatusUseCase: GetBillingStatusUseCase,
    private val getRewardAdsUseCase: GetRewardAdsUseCase,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val getRemoteConfigStatusUseCase: GetRemoteConfigStatusUseCase,
    private val loadRewardAdsUseCase: LoadRewardAdsUseCase,
    private val clearRewardAdsUseCase: ClearRewardAdsUseCase,
) : ViewModel() {

    /**
     * Text of the input field; init may fill it from the route, and sendMessage clears it before
     * the request.
     */
    var prompt by mutableStateOf("")

    /**
     * Shown until the quota collector in init emits its first value.
     */
    var quota by mutableStateOf(3)

    /**
     * Null for a new chat until the insert returns an id; while null, updateHistory and
     * updateHistoryWhenFailed do nothing.
     */
    var history by mutableStateOf<History?>(null)

    /**
     * Replaced on each emission of getHistoryById; an empty list makes sendMessage treat the next
     * message as the first and insert a new History.
     */
    var dialogueList by mutableStateOf<List<Dialogue>>(emptyList())

    var waitingForReply by mutableStateOf(false)

    var showPurchaseDialog by mutableStateOf(false)

    var showRewardDialog by mutableStateOf(false)

    /**
     * Starts from the locally stored billing status, then follows the billing collector;
     * loadRewardAds reads it to skip ads.
     */
    var isPro by mutableStateOf(localConfig.billingStatus.isPro())

    var rewardAds by mutableStateOf<RewardedAd?>(null)

    /**
     * The last insert launch; sendMessage joins it before handling a reply.
     */
    private var insertJob: Job? = null

    /** The last history update; the next one waits for it, so rows are saved in the order made. */
    private var updateJob: Job? = null

    private var initFinished = false

    fun init(id: Int?, prompt: String?) {
        // The screen calls this again when it is recreated; only the first call starts the
        // collectors and takes the route's prompt.
        if (initFinished) return
        initFinished = true
        viewModelScope.launch(Dispatchers.IO) {
            getQuotaUseCase().toFlow(true).collectLatest {
                quota = it
            }
        }
        // Null or -1 means a new chat, so nothing is loaded and the first send inserts a row.
        if (id != null && id != -1) {
            getHistoryById(id)
        }
        if (prompt != null && prompt.isNotEmpty()) {
            // The route carries the prompt Base64-encoded; it is decoded once here.
            this.prompt = Base64Utils.decodeString(prompt)
        }
        viewModelScope.launch(Dispatchers.IO) {
            getBillingStatusUseCase().toFlow(true).collectLatest {
                isPro = it.isPro()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            getRewardAdsUseCase().toFlow(true).collectLatest {
                rewardAds = it
            }
        }
        loadRewardAds()
    }

    /**
     * Each emitted fetch status is checked again; an ad is requested only when the fetch
     * succeeded, the user is not pro and rewards are enabled remotely. collectLatest cancels a
     * pending check when a newer status arrives.
     */
    private fun loadRewardAds() {
        viewModelScope.launch(Dispatchers.IO) {
            getRemoteConfigStatusUseCase().toFlow(true).collectLatest {
                if (it == RemoteConfigFetchStatus.SUCCEED && !isPro && remoteConfig.enableReward()) {
                    withContext(Dispatchers.Main) {
                        loadRewardAdsUseCase()
                    }
                }
            }
        }
    }

    fun onPromptChange(prompt: String) {
        this.prompt = prompt
    }

    fun dismissPurchaseDialog() {
        showPurchaseDialog = false
    }

    fun showPurchaseDialog() {
        showPurchaseDialog = true
    }

    fun dismissRewardDialog() {
        showRewardDialog = false
    }

    fun showRewardDialog() {
        showRewardDialog = true
    }

    private fun getHistoryById(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission replaces both history and dialogueList, so the screen shows whatever
            // the stored row holds.
            getHistoryByIdUseCase(id).collectLatest {
                Timber.d("getHistoryById: $it")
                history = it
                dialogueList = it.dialogueList
            }
        }
    }

    /**
     * Builds a History titled with the first message and holding only that user dialogue; its id
     * comes from the insert.
     */
    private fun insertHistory(message: String) {
        val dialogueList = listOf(
            Dialogue(
                bot = false,
                content = message,
            )
        )
        val history = History(
            title = message,
            createdAt = System.currentTimeMillis(),
            dialogueList = dialogueList
        )
        insertJob = viewModelScope.launch(Dispatchers.IO) {
            insertHistoryUseCase(history).collectLatest {
                Timber.d("insertHistory: $it")
                // -1 signals a failed insert
                if (it != -1L) {
                    // Setting history with the new id at once lets an updateHistory call that runs
                    // before the reload write to the right row.
                    this@ChatViewModel.history = history.copy(id = it.toInt())
                    getHistoryById(it.toInt())
                }
            }
        }
    }

    /**
     * Appends one dialogue to the in-memory history, clears failed and sets both limit flags, then
     * saves the result. The state is set before the save, so a second call builds on it: a history
     * with 2 dialogues becomes 3, then 4, and the 4-item row is saved after the 3-item one.
     */
    private fun updateHistory(
        bot: Boolean,
        content: String,
        reachSoftLimit: Boolean,
        reachHardLimit: Boolean,
    ) {
        history?.let {
            val newHistory = it.copy(
                failed = false,
                reachSoftLimit = reachSoftLimit,
                reachHardLimit = reachHardLimit,
                dialogueList = it.dialogueList + Dialogue(
                    bot = bot,
                    content = content,
                )
            )
            history = newHistory
            val previousUpdate = updateJob
            updateJob = viewModelScope.launch(Dispatchers.IO) {
                previousUpdate?.join()
                Timber.d("updateHistory: $newHistory")
                updateHistoryUseCase(newHistory).collectLatest { }
            }
        }
    }

    /**
     * Only sets failed; the dialogue list and limit flags keep their values, and the save is
     * chained after any pending update.
     */
    private fun updateHistoryWhenFailed() {
        history?.let {
            val newHistory = it.copy(
                failed = true,
            )
            history = newHistory
            val previousUpdate = updateJob
            updateJob = viewModelScope.launch(Dispatchers.IO) {
                previousUpdate?.join()
                Timber.d("updateHistory: $newHistory")
                updateHistoryUseCase(newHistory).collectLatest { }
            }
        }
    }

    private fun updateQuota(quota: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            updateQuotaUseCase(quota)
        }
    }

    /**
     * A 200 response with quotaLeft stores that quota, clears the used ad on Main and shows a
     * toast; a 200 without quotaLeft only logs analytics. Any other status logs the response's
     * exception if it has one.
     */
    fun rewardViaVideo(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = echoApi.rewardViaVideo()
            if (response.status == 200) {
                Analytics.logRewardViaVideo()
                response.quotaLeft?.let {
                    updateQuotaUseCase(it)
                    withContext(Dispatchers.Main) {
                        clearRewardAdsUseCase()
                        Toast.makeText(context, R.string.common_quota_update_hint, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else {
                response.exception?.let {
                    Timber.d(it)
                }
            }
        }
    }

    /**
     * With retry true and an existing dialogue, message is not appended or saved; the stored
     * dialogue is sent again as it is.
     */
    fun sendMessage(message: String, context: Context, retry: Boolean = false) {
        if (waitingForReply) return
        // Read once: the history update below may reload dialogueList before the list is built.
        val dialogueList = dialogueList
        prompt = ""
        // For a first message retry has no effect: a new History is inserted and the request holds
        // just that message.
        val messageList = (if (dialogueList.isEmpty()) {
            insertHistory(message)
            listOf(mapOf(false to message))
        } else {
            (if (retry) {
                dialogueList
            } else {
                updateHistory(false, message, false, false)
                dialogueList + Dialogue(
                    bot = false,
                    content = message,
                )
            }).map { mapOf(it.bot to it.content) }
        }).map {
            // Example: dialogue [user "hi", bot "hello"] plus message "how" gives roles user,
            // assistant, user in that order.
            GptMessage(
                role = if (it.keys.first()) "assistant" else "user",
                content = it.values.first(),
            )
        }
        // The flag is set before the request starts, so a second send or a retry meanwhile returns
        // above, and cleared as soon as the response returns, whatever its status.
        waitingForReply = true
        viewModelScope.launch(Dispatchers.IO) {
            val response = echoApi.chat(messageList)
            // The answer may come before the first message's history is inserted; wait for it.
            insertJob?.join()
            waitingForReply = false
            when (response.status) {
                200 -> {
                    // A missing flag counts as not reached.
                    val reachSoftLimit = response.reachSoftLimit ?: false
                    val reachHardLimit = response.reachHardLimit ?: false
                    // The server's quota left is stored without a local check.
                    updateQuota(response.quotaLeft)
                    response.data?.let {
                        // Saving the reply, like any updateHistory call, does nothing while
                        // history is null (a failed insert).
                        updateHistory(
                            bot = true,
                            content = it.content,
                            reachSoftLimit = reachSoftLimit,
                            reachHardLimit = reachHardLimit,
                        )
                    }
                    Analytics.logChat()
                }

                // Out of quota: the purchase dialog opens, the history is marked failed and a
                // toast is shown.
                403 -> {
                    showPurchaseDialog = true
                    updateHistoryWhenFailed()
                    // Toasts are shown on the main thread because this block runs on IO.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.chat_out_of_quota_hint, Toast.LENGTH_SHORT)
                            .show()
                    }
                    Analytics.logChatReachLimit()
                }

                else -> {
                    // Any status other than 200 or 403, including an error without a status code
                    // from the API layer, marks the history failed and shows a generic error.
                    updateHistoryWhenFailed()
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.chat_error_hint, Toast.LENGTH_SHORT).show()
                    }
                    Analytics.logChatFailed()
                }
            }
        }
    }
}
