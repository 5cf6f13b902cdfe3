/*
 * Wraps HardLimitItem as a lambda that can serve as lazy-list item content.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val HardLimitItemContent: @Composable LazyItemScope.() -> Unit = {
    HardLimitItem()
}
