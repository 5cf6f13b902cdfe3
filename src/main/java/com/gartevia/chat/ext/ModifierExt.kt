/*
 * Two click modifiers, one with the default ripple and one with none. The no-ripple one is built
 * inside composed so that remember keeps one interaction source per modified element across
 * recompositions, which clickable needs when its indication is null.
 */
package com.gartevia.chat.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.rippleClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}
