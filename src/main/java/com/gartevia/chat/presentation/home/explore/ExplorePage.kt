/*
 * Shows the explore screen as a lazy list built from the view model's exploreList, picking a row
 * type by each entry's class: history rows, a suggestion heading, or suggestion rows. Tapping a
 * history row opens chat with that history's id and an empty prompt. Tapping a suggestion opens
 * chat with id -1 and the prompt Base64-encoded into the route. Each tap then logs an analytics
 * event.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.gartevia.chat.core.analytics.Analytics
import com.gartevia.chat.data.vo.HistoryItem
import com.gartevia.chat.data.vo.Suggestion
import com.gartevia.chat.data.vo.SuggestionTitle
import com.gartevia.chat.utils.Base64Utils
import timber.log.Timber

@Composable
fun ExplorePage(navController: NavController) {
    // hiltViewModel scopes the view model to the current back stack entry, so it outlives
    // recompositions.
    val viewModel: ExploreViewModel = hiltViewModel()
    // Keyed on Unit, so init runs once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        viewModel.init()
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
            .padding(top = 74.dp)
    ) {
        viewModel.exploreList.forEach {
            // Entries of any other type match no branch and add no row.
            when(it){
                is HistoryItem -> item {
                    HistorySection(it) { history ->
                        val destination = "chat?id=%d&prompt=%s".format(history.id, "")
                        navController.navigate(destination)
                        Analytics.logHistoryChat()
                    }
                }
                is SuggestionTitle -> item {
                    SuggestionTitleSection()
                }
                is Suggestion -> item {
                    SuggestionSection(it){ prompt ->
                        val encodePrompt = Base64Utils.encodeString(prompt)
                        val destination = "chat?id=%d&prompt=%s".format(-1, encodePrompt)
                        Timber.d("destination: $destination")
                        navController.navigate(destination)
                        Analytics.logSuggestionChat()
                    }
                }
            }
        }
    }
}
