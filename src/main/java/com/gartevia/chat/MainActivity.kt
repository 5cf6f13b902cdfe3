/*
 * Hosts the Compose UI. It starts app initialization through its view model, installs the splash
 * screen, and renders MainScreen inside AppTheme.
 */
package com.gartevia.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.gartevia.chat.presentation.main.MainScreen
import com.gartevia.chat.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change.
        viewModel.init()
        installSplashScreen()
        // Passing false lets content draw behind the system bars, so the composables must handle
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                MainScreen()
            }
        }
    }
}
