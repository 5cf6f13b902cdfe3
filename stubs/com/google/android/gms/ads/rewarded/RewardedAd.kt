// Stand-in for Google Mobile Ads rewarded ads (com.google.android.gms.ads.rewarded): loading
// answers on the main thread with a new ad for the unit id, or a LoadAdError for the ids a test
// made fail (MobileAds.failAdUnits); showing plays no video and grants the reward at once.
// No network, no ad server.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd internal constructor(val adUnitId: String) {

    /** Shows no video: the user earns the reward straight away. */
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        onUserEarnedRewardListener.onUserEarnedReward(RewardItem(REWARD_AMOUNT, REWARD_TYPE))
    }

    override fun toString(): String = "RewardedAd(adUnitId=$adUnitId)"

    companion object {
        private const val REWARD_AMOUNT = 1
        private const val REWARD_TYPE = "reward"

        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: RewardedAdLoadCallback,
        ) {
            // Decided at request time, answered later on the main thread like the SDK does.
            val error = if (adUnitId in MobileAds.failingAdUnits) {
                LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill for ad unit $adUnitId.", LoadAdError.DOMAIN)
            } else {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (error != null) loadCallback.onAdFailedToLoad(error) else loadCallback.onAdLoaded(RewardedAd(adUnitId))
            }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class RewardItem(val amount: Int, val type: String) {
    override fun toString(): String = "RewardItem(amount=$amount, type=$type)"
}
