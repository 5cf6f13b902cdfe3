/*
 * Gives callers the MutableProducer<Boolean> from UserInfoManager.isLogin directly, with no
 * wrapping, so they read the manager's login state itself.
 */
package com.gartevia.chat.domain.usecase.loginstatus

import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.core.userinfo.UserInfoManager
import javax.inject.Inject

class GetLoginStatusUseCase @Inject constructor(private val userInfoManager: UserInfoManager) {

    operator fun invoke(): MutableProducer<Boolean> = userInfoManager.isLogin

}
