/*
 * Wraps a list of History entries as an ExploreItem.
 */
package com.gartevia.chat.data.vo

data class HistoryItem(
    val historyList: List<History>,
) : ExploreItem()
