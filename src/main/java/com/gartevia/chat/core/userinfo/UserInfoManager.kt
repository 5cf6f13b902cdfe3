/*
 * Keeps login state and remaining quota in producers seeded from LocalConfig at construction; each
 * update method sets the producer first, then writes the same value back to LocalConfig.
 */
package com.gartevia.chat.core.userinfo

import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.core.producer.MutableProducer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserInfoManager @Inject constructor(
    private val localConfig: LocalConfig,
) {
    val isLogin: MutableProducer<Boolean> = MutableProducer(localConfig.isLogin)
    val quota: MutableProducer<Int> = MutableProducer(localConfig.quotaLeft)

    fun updateLoginStatus(isLogin: Boolean) {
        this.isLogin.update(isLogin)
        localConfig.isLogin = isLogin
    }

    fun updateQuota(quota: Int) {
        this.quota.update(quota)
        localConfig.quotaLeft = quota
    }
}
