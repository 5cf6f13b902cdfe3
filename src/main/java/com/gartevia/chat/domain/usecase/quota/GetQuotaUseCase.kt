/*
 * Returns UserInfoManager's quota producer, the same instance on every call, so all collectors
 * share one quota value.
 */
package com.gartevia.chat.domain.usecase.quota

import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.core.userinfo.UserInfoManager
import javax.inject.Inject

class GetQuotaUseCase @Inject constructor(private val userInfoManager: UserInfoManager) {

    operator fun invoke(): MutableProducer<Int> = userInfoManager.quota

}
