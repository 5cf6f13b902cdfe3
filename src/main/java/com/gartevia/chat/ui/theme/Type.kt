/*
 * Builds the two-weight font family that BaseTypography's styles use.
 */
package com.gartevia.chat.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.gartevia.chat.R

val AvenirNext = FontFamily(
    Font(
        R.font.avenir_next_bold, weight = FontWeight.Bold
    ),

    Font(
        R.font.avenir_next_regular, weight = FontWeight.Normal
    )
)

/**
 * Holds every BaseTypography default unchanged.
 */
val echoTypography = BaseTypography()
