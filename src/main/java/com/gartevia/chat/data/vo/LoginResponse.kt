/*
 * Holds a login result: a status code, a nullable isNew flag and optional error text.
 */
package com.gartevia.chat.data.vo

data class LoginResponse(
    val status: Int,
    val isNew: Boolean?,
    val exception: String?,
)
