package com.gartevia.chat.domain.usecase

import com.gartevia.chat.core.adid.AdIdManager
import com.gartevia.chat.core.billing.BillingService
import com.gartevia.chat.core.config.RemoteConfig
import javax.inject.Inject

class InitAppUseCase @Inject constructor(
    private val adIdManager: AdIdManager,
    private val remoteConfig: RemoteConfig,
    private val billingService: BillingService,
) {

    /**
     * Starts the ad id fetch, the remote config fetch and the restore of owned purchases, which the
     * screens wait on.
     */
    fun init() {
        adIdManager.init()
        remoteConfig.init()
        billingService.init()
    }

}
