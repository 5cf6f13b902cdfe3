/*
 * Draws an endless loading animation of three round dots whose opacity rises and falls in turn,
 * sized and spaced from dotSize and colored primary unless told otherwise.
 */
package com.gartevia.chat.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Three dots that pulse one after another ([LoadingIndicatorTypes.Pulsing]).
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    dotSize: Dp,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // One infinite transition drives all three dot animations, so they share a clock and the start
    // offsets alone keep them staggered.
    val transition = rememberInfiniteTransition(label = "loading")
    // The gap between dots is half the dot size, e.g. 4 dp for 8 dp dots.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dotSize / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each dot goes from alpha 0.2 to 1 over 600 ms and back (Reverse), a full cycle of 1200
        // ms; start offsets of 0, 200 and 400 ms make the dots peak one after another.
        repeat(3) { index ->
            val alpha by transition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 600, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 200),
                ),
                label = "dot$index",
            )
            // alpha comes before background, so it fades the drawn circle; since alpha bottoms out
            // at 0.2 a dot never fully disappears.
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .alpha(alpha)
                    .background(color, CircleShape)
            )
        }
    }
}
