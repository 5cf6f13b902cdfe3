/*
 * Shows an alert that the settings changed, whose only action, Download, hands control to the
 * caller's onDownload callback.
 */
package com.gartevia.chat.presentation.home

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun InvalidDialog(
    onDownload: () -> Unit,
) {
    // Back presses and outside taps do nothing here, so only the caller can stop showing the
    // dialog.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            TextButton(onClick = { onDownload() }) {
                Text(text = "Download")
            }
        },
        title = { Text("Your settings changed") },
        text = { Text("Please download data again to get the latest settings") },
    )
}
