/*
 * Resolves an advertising identifier and reports progress through a fetch status. init launches a
 * coroutine on the IO dispatcher that reuses an id cached in LocalConfig, or else asks Play
 * services, falls back to a random UUID, and caches the result. status moves from IDLE through
 * FETCHING to SUCCEED, and advertisingId stays empty until the first run sets it.
 */
package com.gartevia.chat.core.adid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.data.vo.AdIdFetchStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class AdIdManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localConfig: LocalConfig,
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    var advertisingId: String = ""
        private set

    val status = MutableProducer(AdIdFetchStatus.IDLE)

    fun init() {
        scope.launch {
            status.update(AdIdFetchStatus.FETCHING)
            // A cached id, including an earlier UUID fallback, takes precedence, so Play services
            // is queried only when nothing is stored.
            if (localConfig.getAdId() != null) {
                advertisingId = localConfig.getAdId()!!
            } else {
                try {
                    // This blocking Play services call stays off the main thread because it runs
                    // in the IO scope.
                    val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    advertisingId = adInfo.id.orEmpty()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }
                // Fall back to a random id when no advertising id is available
                if (advertisingId.isEmpty()) {
                    advertisingId = UUID.randomUUID().toString()
                }
                // Stores the id, real or random, so later init calls take the cached branch.
                localConfig.setAdId(advertisingId)
            }
            status.update(AdIdFetchStatus.SUCCEED)
        }
    }
}
