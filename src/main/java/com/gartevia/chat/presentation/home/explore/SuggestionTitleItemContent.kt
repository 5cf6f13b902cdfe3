/*
 * Wraps the suggestion title section as item content for a lazy list.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val SuggestionTitleItemContent: @Composable LazyItemScope.() -> Unit = {
    SuggestionTitleSection()
}
