/*
 * Pairs a title with content text; equality compares both strings.
 */
package com.gartevia.chat.data.vo

data class SuggestionItem(val title: String, val content: String)
