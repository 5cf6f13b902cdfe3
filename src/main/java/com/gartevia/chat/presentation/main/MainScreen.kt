/*
 * Builds the app's navigation graph: two routes, starting on home, with HomeScreen and ChatScreen
 * both handed the same controller so either can navigate.
 */
package com.gartevia.chat.presentation.main

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.gartevia.chat.presentation.chat.ChatScreen
import com.gartevia.chat.presentation.home.HomeScreen

/**
 * "home" hosts the pager; "chat" opens a saved chat by id (-1 for a new one) with an optional
 * Base64 prompt.
 */
@Composable
fun MainScreen() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "home") {
        composable("home") {
            HomeScreen(navController)
        }
        // Both arguments are query parameters, so "chat" with neither or only one still matches
        // and the defaults fill in; for example chat?id=5 opens chat 5 with an empty prompt.
        composable(
            "chat?id={id}&prompt={prompt}",
            arguments = listOf(
                navArgument("id") {
                    // A missing id arrives as the default -1 rather than null, so ChatScreen gets
                    // a number either way.
                    type = NavType.IntType
                    defaultValue = -1
                },
                navArgument("prompt") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            )
        ) { backStackEntry ->
            ChatScreen(
                navController,
                backStackEntry.arguments?.getInt("id"),
                backStackEntry.arguments?.getString("prompt"),
            )
        }
    }
}
