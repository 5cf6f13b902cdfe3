/*
 * Carries a status code, nullable exception text and nullable token-validity flag.
 */
package com.gartevia.chat.data.vo

data class UpdatePurchaseResponse(val status: Int, val exception: String?,val isValidToken:Boolean?)
