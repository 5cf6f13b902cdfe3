// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the SDK entry point, ad requests,
// load errors and the reward listener. No network, no ad server, no video. Only the members the
// app calls, plus test controls that make chosen ad unit ids fail to load.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardItem
import java.util.concurrent.ConcurrentHashMap

object MobileAds {
    /** Ad unit ids whose loads fail with a no-fill [LoadAdError]; empty unless a test fills it. */
    val failingAdUnits: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun initialize(context: Context) {
    }

    /** Test control: from now on, loads of these ad unit ids fail. */
    @JvmStatic
    fun failAdUnits(vararg adUnitIds: String) {
        failingAdUnits.addAll(adUnitIds)
    }

    /** Test control: every ad unit loads again (static state outlives a test). */
    @JvmStatic
    fun reset() {
        failingAdUnits.clear()
    }
}

/** An ad request; the app sends it without targeting, so it carries nothing. */
class AdRequest internal constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"

    companion object {
        const val ERROR_CODE_NO_FILL = 3
        internal const val DOMAIN = "com.google.android.gms.ads"
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
