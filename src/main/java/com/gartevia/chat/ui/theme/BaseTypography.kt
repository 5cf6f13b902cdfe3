/*
 * Defines six default text styles, all in the AvenirNext family with zero letter spacing, which
 * differ only in size, weight and line height.
 */
package com.gartevia.chat.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each style is a constructor parameter with a default, so a caller can replace one by name and
 * keep the rest. Headline is description in Bold. Subtitle takes body's 16sp size in Bold, but
 * with a 23sp line height instead of 24sp.
 */
class BaseTypography(
    val description: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 25.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),

    val body: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),

    val navigation: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),

    val headline: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 25.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),

    //For sub-headlines
    val subtitle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 23.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),

    val label: TextStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
        letterSpacing = 0.sp,
        fontFamily = AvenirNext
    ),
)
