/*
 * Wraps a status code, nullable exception text and a nullable UserDetail.
 */
package com.gartevia.chat.data.vo

data class UserDetailResponse(val status: Int, val exception: String?, val info:UserDetail?)
