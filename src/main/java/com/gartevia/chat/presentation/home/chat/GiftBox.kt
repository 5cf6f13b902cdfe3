/*
 * Plays the gift box Lottie animation from a raw resource, passing the caller's modifier through
 * to size and place it.
 */
package com.gartevia.chat.presentation.home.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.gartevia.chat.R

@Composable
fun GiftBox(modifier: Modifier = Modifier) {
    // The composition loads asynchronously, so value stays null until loading finishes.
    val result = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.gift_box))

    // Plays the animation five times, then stops.
    LottieAnimation(composition = result.value, modifier = modifier, iterations = 5)
}
