/*
 * Holds one dialogue turn; bot tells whether the content came from the bot.
 */
package com.gartevia.chat.data.vo

data class Dialogue(
    val bot: Boolean,
    val content: String,
)
