/*
 * Returns RemoteConfig's fetch status producer; the fetch itself is started by RemoteConfig.init,
 * which InitAppUseCase calls at startup.
 */
package com.gartevia.chat.domain.usecase.remoteconfig

import com.gartevia.chat.core.config.RemoteConfig
import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.data.vo.RemoteConfigFetchStatus
import javax.inject.Inject

class GetRemoteConfigStatusUseCase @Inject constructor(private val remoteConfig: RemoteConfig) {

    operator fun invoke(): MutableProducer<RemoteConfigFetchStatus> = remoteConfig.status

}
