/*
 * Wraps Firebase Remote Config. init applies the fetch settings and the in-app defaults, then
 * fetches and activates server values, moving status from IDLE to FETCHING and then to SUCCEED or
 * FAILED. Until fetched values are activated, the getters return the locally set defaults, so init
 * should run before their results are relied on.
 */
package com.gartevia.chat.core.config

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.gartevia.chat.R
import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfig @Inject constructor() {

    val status: MutableProducer<RemoteConfigFetchStatus> =
        MutableProducer(RemoteConfigFetchStatus.IDLE)

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    fun init() {
        val configSettings = remoteConfigSettings {
            // Fetches made within an hour of the last successful one are served from the cache
            // instead of the server.
            minimumFetchIntervalInSeconds = 3600L
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.setDefaultsAsync(R.xml.remote_config_default)

        status.update(RemoteConfigFetchStatus.FETCHING)
        // A failed task leaves the previously active or default values readable; only status
        // reports FAILED.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    status.update(RemoteConfigFetchStatus.SUCCEED)
                }
                else {
                    status.update(RemoteConfigFetchStatus.FAILED)
                }
            }
    }

    fun skuProWeekly(): String {
        return remoteConfig.getString(SKU_PRO_WEEKLY)
    }

    fun skuProYearly(): String {
        return remoteConfig.getString(SKU_PRO_YEARLY)
    }

    /**
     * Returns false when the key has neither a fetched value nor a default value.
     */
    fun enableReward(): Boolean {
        return remoteConfig.getBoolean(ENABLE_REWARD)
    }


    companion object {
        const val SKU_PRO_WEEKLY = "sku_weekly"
        const val SKU_PRO_YEARLY = "sku_yearly"
        const val ENABLE_REWARD = "enable_reward"
    }
}
