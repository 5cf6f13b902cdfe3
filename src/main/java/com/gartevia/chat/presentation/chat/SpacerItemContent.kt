/*
 * Supplies a lazy-list item lambda that shows nothing but a 1dp-tall spacer, so the item is nearly
 * invisible.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val SpacerItemContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(1.dp)) }
