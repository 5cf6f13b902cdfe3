/*
 * Forwards the new login flag to UserInfoManager.updateLoginStatus and returns whatever that call
 * returns.
 */
package com.gartevia.chat.domain.usecase.loginstatus

import com.gartevia.chat.core.userinfo.UserInfoManager
import javax.inject.Inject

class UpdateLoginStatusUseCase @Inject constructor(private val userInfoManager: UserInfoManager) {

    operator fun invoke(isLogin: Boolean) = userInfoManager.updateLoginStatus(isLogin)

}
