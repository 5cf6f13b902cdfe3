/*
 * Wraps WaitingMessageItem as a lambda that can serve as lazy-list item content.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val WaitingItemContent: @Composable LazyItemScope.() -> Unit = {
    WaitingMessageItem()
}
