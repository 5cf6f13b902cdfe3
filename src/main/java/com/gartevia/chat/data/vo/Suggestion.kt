package com.gartevia.chat.data.vo

/**
 * Equality compares index, title and every contentList entry, not just index.
 */
data class Suggestion(val index: Int, val title: String, val contentList: List<SuggestionItem>) : ExploreItem()
