/*
 * Pairs a role string with message content; it has the same shape as Reply but is a separate type.
 */
package com.gartevia.chat.data.vo

data class GptMessage(
    val role: String,
    val content: String,
)
