/*
 * Builds the home screen: a three-page horizontal pager with a bottom navigation bar whose items
 * move the pager, plus two dialogs driven by HomeViewModel state. The pager state alone decides
 * which tab is selected, so swiping and tapping stay in sync. The view model is initialized once
 * on first composition. Its showPurchaseDialog and isValid flags decide which overlays are drawn
 * after the scaffold.
 */
package com.gartevia.chat.presentation.home

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.gartevia.chat.R
import com.gartevia.chat.presentation.home.chat.ChatPage
import com.gartevia.chat.presentation.home.explore.ExplorePage
import com.gartevia.chat.presentation.home.settings.SettingsPage
import com.gartevia.chat.presentation.purchase.PurchaseDialog
import com.gartevia.chat.ui.theme.echoTypography
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(navController: NavController) {
    val homeViewModel = hiltViewModel<HomeViewModel>()
    val context = LocalContext.current

    // Starts on page 1, the chat page, since the pager maps index 0 to explore, 1 to chat and 2 to
    // settings.
    val pagerState = rememberPagerState(initialPage = 1)
    val scope = rememberCoroutineScope()

    // The list order matters: each item's index is the page it selects, so it must match the when
    // branches below.
    val navItems = listOf(
        EchoNavItem(icon = R.drawable.ic_explore, label = stringResource(id = R.string.home_explore)),
        EchoNavItem(icon = R.drawable.ic_chat, label = stringResource(id = R.string.home_chat)),
        EchoNavItem(icon = R.drawable.ic_settings, label = stringResource(id = R.string.home_settings))
    )
    // Keyed on Unit, so init runs once when HomeScreen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.init()
    }
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = MaterialTheme.colorScheme.onPrimary) {
                // An item is selected when the pager's current page equals its index. A click
                // launches scrollToPage on the remembered scope because it is a suspend call, and
                // it jumps to the page without animating.
                navItems.forEachIndexed { index, item ->
                    NavigationBarItem(
                        selected = (pagerState.currentPage == index),
                        onClick = { scope.launch { pagerState.scrollToPage(index) } },
                        icon = { Icon(painter = painterResource(id = item.icon), contentDescription = item.label) },
                        label = { Text(text = item.label, color = MaterialTheme.colorScheme.onSurface, style = echoTypography.navigation) }
                    )
                }
            }
        }
    ) { paddingValues ->
        HorizontalPager(
            pageCount = 3,
            modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding()),
            state = pagerState
        ) { index ->
            when (index) {
                0 -> ExplorePage(navController)
                1 -> ChatPage(navController)
                2 -> SettingsPage()
            }
        }
    }
    // Dismissing sets the view model flag to false, which removes the dialog on the next
    // recomposition. The current context is cast to Activity for the purchase dialog.
    if (homeViewModel.showPurchaseDialog) {
        PurchaseDialog(activity = LocalContext.current as Activity, onDismissRequest = {
            homeViewModel.showPurchaseDialog = false
        })
    }
    // This dialog has no dismiss callback, so it stays up for as long as isValid is false.
    if (homeViewModel.isValid.not()) {
        // The download action passes the context read at the top of this composable to the view
        // model.
        InvalidDialog(onDownload = {
            homeViewModel.downloadFromPlayStore(context)
        })
    }
}
