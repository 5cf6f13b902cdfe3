/*
 * Pairs a drawable resource id with a text label for one navigation entry.
 */
package com.gartevia.chat.presentation.home

import androidx.annotation.DrawableRes

data class EchoNavItem(
    @DrawableRes val icon: Int,
    val label: String
)
