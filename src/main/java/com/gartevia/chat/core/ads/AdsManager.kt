/*
 * Keeps at most one loaded rewarded ad available through rewardProducer and loads it on demand,
 * trying ad units in a fixed high, medium, low order. loadRewardAd fills the slot, and
 * clearRewardAd empties the slot and starts a new load straight away. The loading flag is set
 * before each request and cleared when an ad loads or the last unit fails, so overlapping load
 * chains are not started.
 */
package com.gartevia.chat.core.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.gartevia.chat.core.producer.MutableProducer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AdsManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Holds the loaded ad, or null while none is ready or after every ad unit has failed; it
     * starts as null.
     */
    val rewardProducer = MutableProducer<RewardedAd?>(null)
    /**
     * Stays true across the whole fallback chain, because each retry sets it again and only the
     * final success or failure clears it.
     */
    var loading = false

    fun loadRewardAd() {
        // Returns early while a chain is running or an ad is held, so repeated calls send no
        // duplicate requests.
        if (loading || rewardProducer.currentValue != null) {
            Timber.d("already loaded reward ad, no need load again.")
            return
        }
        Timber.d("start load reward ad")
        loadRewardAd(HIGH_AD_ID)
    }

    fun clearRewardAd() {
        // Null is published first so the guard in loadRewardAd sees an empty slot; the new load is
        // still skipped if a chain is already running.
        rewardProducer.update(null)
        loadRewardAd()
    }

    // Falls back from the high to the medium and then the low ad unit when loading fails.
    private fun loadRewardAd(adUnitId: String) {
        loading = true
        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            context,
            adUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Example: high fails, so medium is requested; medium fails, so low is
                    // requested; low fails and the else branch ends the chain. Any id other than
                    // the first two ends up in the else branch.
                    when (adUnitId) {
                        HIGH_AD_ID -> {
                            Timber.d("onAdFailedToLoad HIGH_AD_ID, start load MEDIUM_AD_ID")
                            loadRewardAd(MEDIUM_AD_ID)
                        }
                        MEDIUM_AD_ID -> {
                            Timber.d("onAdFailedToLoad MEDIUM_AD_ID, start load LOW_AD_ID")
                            loadRewardAd(LOW_AD_ID)
                        }
                        else -> {
                            Timber.d("onAdFailedToLoad LOW_AD_ID")
                            loading = false
                            rewardProducer.update(null)
                        }
                    }
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    val isHigh = adUnitId == HIGH_AD_ID
                    val isMedium = adUnitId == MEDIUM_AD_ID
                    val isLow = adUnitId == LOW_AD_ID
                    Timber.d("onAdLoaded isHigh = $isHigh, isMedium = $isMedium, isLow = $isLow")
                    rewardProducer.update(ad)
                    loading = false
                }
            },
        )
    }

    companion object {
        const val HIGH_AD_ID = "YOUR_HIGH_REWARDED_AD_UNIT_ID"
        const val MEDIUM_AD_ID = "YOUR_MEDIUM_REWARDED_AD_UNIT_ID"
        const val LOW_AD_ID = "YOUR_LOW_REWARDED_AD_UNIT_ID"
    }
}
