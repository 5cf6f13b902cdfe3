/*
 * Holds a role and content pair, the reply that ChatResponse.data may carry.
 */
package com.gartevia.chat.data.vo

data class Reply(
    val role: String,
    val content: String,
)
