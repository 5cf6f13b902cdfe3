/*
 * Holds the chat page's Compose state: quota, billing status, the pro flag and the loaded rewarded
 * ad. init starts collectors on the IO dispatcher that copy each use-case emission into those
 * fields. It also watches the remote-config fetch status to decide when to request a rewarded ad.
 * rewardViaVideo asks the echo API to grant quota after a video, stores the quota it returns,
 * clears the ad and shows a toast. Until init runs and the flows emit, the fields keep their
 * defaults from localConfig or the literal 3.
 */
package com.gartevia.chat.presentation.home.chat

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
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.gartevia.chat.domain.usecase.ads.ClearRewardAdsUseCase
import com.gartevia.chat.domain.usecase.ads.GetRewardAdsUseCase
import com.gartevia.chat.domain.usecase.ads.LoadRewardAdsUseCase
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase
import com.gartevia.chat.domain.usecase.remoteconfig.GetRemoteConfigStatusUseCase
import com.gartevia.chat.functions.EchoApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

@HiltViewModel
class ChatPageViewModel @Inject constructor(
    private val getQuotaUseCase: GetQuotaUseCase,
    private val updateQuotaUseCase: UpdateQuotaUseCase,
    private val getBillingStatusUseCase: GetBillingStatusUseCase,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val getRewardAdsUseCase: GetRewardAdsUseCase,
    private val echoApi: EchoApi,
    private val getRemoteConfigStatusUseCase: GetRemoteConfigStatusUseCase,
    private val loadRewardAdsUseCase: LoadRewardAdsUseCase,
    private val clearRewardAdsUseCase: ClearRewardAdsUseCase,
) : ViewModel() {

    /**
     * Shows 3 until the quota flow first emits, then mirrors each emitted value.
     */
    var quota: Int by mutableStateOf(3)
    var billingStatus: BillingStatus by mutableStateOf(localConfig.billingStatus)
    var rewardAds: RewardedAd? by mutableStateOf(null)

    /**
     * Seeded from the same local billing status as billingStatus, then kept current by its own
     * collector of the billing flow.
     */
    var isPro: Boolean by mutableStateOf(localConfig.billingStatus.isPro())

    private var initFinished = false

    /**
     * Only the first call starts the collectors; the page calls it again each time it re-enters
     * composition.
     */
    fun init() {
        if (initFinished) return
        initFinished = true

        viewModelScope.launch(Dispatchers.IO) {
            getQuotaUseCase.invoke().toFlow(true).collectLatest {
                quota = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getBillingStatusUseCase.invoke().toFlow(true).collectLatest {
                billingStatus = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getRewardAdsUseCase.invoke().toFlow(true).collectLatest {
                rewardAds = it
            }
        }

        // A second, independent subscription to the billing flow. isPro can therefore update
        // slightly before or after billingStatus.
        viewModelScope.launch(Dispatchers.IO) {
            getBillingStatusUseCase.invoke().toFlow(true).collectLatest {
                isPro = it.isPro()
            }
        }

        // Called only once, because of the initFinished guard above.
        loadRewardAds()
    }

    private fun loadRewardAds() {
        viewModelScope.launch(Dispatchers.IO) {
            getRemoteConfigStatusUseCase.invoke().toFlow(true).collectLatest {
                // isPro is read when each status arrives. If the user becomes pro later, nothing
                // re-checks this until the next status emission. A SUCCEED status with isPro false
                // and the reward flag enabled triggers a load.
                if (it == RemoteConfigFetchStatus.SUCCEED && !isPro && remoteConfig.enableReward()) {
                    // The ad load is started on the main thread, not from the IO collector.
                    withContext(Dispatchers.Main) {
                        loadRewardAdsUseCase.invoke()
                    }
                }
            }
        }
    }

    fun rewardViaVideo(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            echoApi.rewardViaVideo().let {
                // Only a 200 response counts. If quotaLeft is null, quota is left unchanged, no ad
                // is cleared and no toast appears.
                if (it.status == 200) {
                    Analytics.logRewardViaVideo()
                    it.quotaLeft?.let { quota ->
                        updateQuotaUseCase.invoke(quota)
                        // Toast needs a Looper thread, so clearing the ad and showing the hint
                        // move to Main after the quota is stored.
                        withContext(Dispatchers.Main) {
                            clearRewardAdsUseCase.invoke()
                            Toast.makeText(context, R.string.common_quota_update_hint, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // Any non-200 response only logs its exception at debug level, if there is
                    // one, and gives the user no feedback.
                    it.exception?.let { exception ->
                        Timber.d(exception)
                    }
                }
            }
        }
    }
}
