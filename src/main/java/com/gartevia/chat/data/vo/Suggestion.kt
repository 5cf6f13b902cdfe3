package com.gartevia.chat.data.vo

/**
 * Equality compares id, heading and every suggestions entry, not just id.
 */
data class Suggestion(val id: Int, val heading: String, val suggestions: List<SuggestionItem>) : ExploreItem()
