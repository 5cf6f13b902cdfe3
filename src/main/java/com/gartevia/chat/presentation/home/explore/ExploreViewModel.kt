/*
 * Builds the explore screen's list as Compose state from two sources: a history flow, which keeps
 * one history entry at the front, and a suggestion load, which appends a title and its items at
 * the end. Calling init starts both, and any later call returns early.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartevia.chat.data.vo.ExploreItem
import com.gartevia.chat.data.vo.HistoryItem
import com.gartevia.chat.data.vo.SuggestionTitle
import com.gartevia.chat.domain.usecase.history.GetHistoryUseCase
import com.gartevia.chat.utils.SuggestionListUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@HiltViewModel
class ExploreViewModel @Inject constructor(
  private val getHistoryUseCase: GetHistoryUseCase
) : ViewModel() {
  
  /**
   * Without this guard, a second init call would start a second collector and append the
   * suggestions twice.
   */
  private var initFinished = false
  
  var exploreList by mutableStateOf<List<ExploreItem>>(emptyList())

  fun init() {
    if (initFinished) return
    initFinished = true
    
    // Both updates of exploreList run on the main thread, so neither overwrites the other.
    viewModelScope.launch {
      getHistoryUseCase()
        .collectLatest { historyData ->
          if (historyData.isNotEmpty()) {
            // The history entry is kept at the head of the list
            val historyItem = HistoryItem(historyData)
            exploreList = (exploreList.toMutableList()).apply {
              // Given [Title, A] and new history, index 0 is not history, so the result is
              // [History, Title, A]. A later emission replaces index 0.
              if (exploreList.firstOrNull() is HistoryItem) {
                this[0] = historyItem
              } else {
                add(0, historyItem)
              }
            }
          } else {
            exploreList = (exploreList.toMutableList()).apply {
              // An empty history drops the entry and leaves the suggestions.
              removeAll { it is HistoryItem }
            }
          }
        }
    }
    
    fetchSuggestion()
  }
  
  private fun fetchSuggestion() {
    viewModelScope.launch {
      val suggestionData = SuggestionListUtil().getSuggestionList()
    
      // The suggestions are appended, so they stay after a history entry that arrived first.
      exploreList = exploreList.toMutableList().apply {
        add(SuggestionTitle())
        addAll(suggestionData)
      }
    }
  }
}
