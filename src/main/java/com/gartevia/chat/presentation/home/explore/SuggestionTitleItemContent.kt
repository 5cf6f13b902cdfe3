package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsExplorePageKt {
  /**
   * One shared lambda instance that every item using it reuses, rather than a new one each time.
   */
  @JvmField
  val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
    SuggestionTitleSection()
  }
}
