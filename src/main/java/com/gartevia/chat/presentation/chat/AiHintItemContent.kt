/*
 * Supplies a lazy-list item lambda that shows the localized AI hint text as a bot message.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gartevia.chat.R

val AiHintItemContent: @Composable LazyItemScope.() -> Unit = {
    BotMessageItem(stringResource(R.string.chat_ai_hint))
}
