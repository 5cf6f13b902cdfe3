/*
 * Carries one chat result: a status code, an optional reply, error text, remaining quota and
 * nullable limit flags.
 */
package com.gartevia.chat.data.vo

data class ChatResponse(
    val status: Int,
    val data: Reply?,
    val exception: String?,
    val quotaLeft: Int,
    val reachSoftLimit: Boolean?,
    val reachHardLimit: Boolean?,
)
