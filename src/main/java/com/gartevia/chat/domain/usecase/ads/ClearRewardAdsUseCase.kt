/*
 * Passes a clear request to AdsManager; ChatRulesTest shows a new reward ad then loads.
 */
package com.gartevia.chat.domain.usecase.ads

import com.gartevia.chat.core.ads.AdsManager
import javax.inject.Inject

class ClearRewardAdsUseCase @Inject constructor(private val adsManager: AdsManager) {

    operator fun invoke() = adsManager.clearRewardAd()

}
