/*
 * Carries a status code, nullable exception text and nullable remaining quota.
 */
package com.gartevia.chat.data.vo

data class RewardViaVideoResponse(val status: Int,
                                  val exception: String?,
                                  val quotaLeft:Int?)
