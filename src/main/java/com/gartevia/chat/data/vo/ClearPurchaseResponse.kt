/*
 * Carries the result of clearing a purchase: a status code, optional error text and a nullable
 * success flag.
 */
package com.gartevia.chat.data.vo

data class ClearPurchaseResponse(
    val status: Int,
    val exception: String?,
    val succeed: Boolean?,
)
