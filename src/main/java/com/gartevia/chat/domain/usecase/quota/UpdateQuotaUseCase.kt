/*
 * Passes the given quota count unchanged to UserInfoManager.updateQuota; nothing is checked or
 * clamped here.
 */
package com.gartevia.chat.domain.usecase.quota

import com.gartevia.chat.core.userinfo.UserInfoManager
import javax.inject.Inject

class UpdateQuotaUseCase @Inject constructor(private val userInfoManager: UserInfoManager) {

    operator fun invoke(quota: Int) = userInfoManager.updateQuota(quota)

}
