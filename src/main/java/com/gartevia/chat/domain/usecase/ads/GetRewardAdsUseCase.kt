/*
 * Hands out AdsManager's shared reward ad producer, the same instance on every call; its value is
 * null while no ad is held.
 */
package com.gartevia.chat.domain.usecase.ads

import com.gartevia.chat.core.ads.AdsManager
import com.gartevia.chat.core.producer.MutableProducer
import com.google.android.gms.ads.rewarded.RewardedAd
import javax.inject.Inject

class GetRewardAdsUseCase @Inject constructor(private val adsManager: AdsManager) {

    operator fun invoke(): MutableProducer<RewardedAd?> = adsManager.rewardProducer

}
