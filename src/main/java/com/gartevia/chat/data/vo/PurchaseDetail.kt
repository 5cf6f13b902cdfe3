/*
 * Groups a purchase's sku, token and package name as three plain strings.
 */
package com.gartevia.chat.data.vo

data class PurchaseDetail(
    val sku: String,
    val token: String,
    val pkg: String,
)
