/*
 * Shows a modal prompt with two options, watching an ad or upgrading, and a close control.
 * RewardDialog wraps the platform Dialog and hands its three callbacks to the private
 * RewardDialogContent, which stacks a header row above two option rows. The dialog keeps no state
 * of its own. Each tap only invokes the matching callback, so the caller decides whether to hide
 * the dialog after onShowAds or onUpgrade.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.gartevia.chat.R
import com.gartevia.chat.ext.rippleClickable
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun RewardDialog(
    onShowAds: () -> Unit,
    onUpgrade: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // With usePlatformDefaultWidth set to true, the platform caps the dialog width, so
    // fillMaxWidth in the content fills that capped width rather than the whole screen. A back
    // press or a tap outside calls onDismissRequest.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )
    ) {
        // The arguments are passed by position and all three share the type () -> Unit, so the
        // third one becomes onClose. Reordering parameters here would silently swap which action
        // each control fires.
        RewardDialogContent(onShowAds, onUpgrade, onDismissRequest)
    }
}

@Composable
private fun RewardDialogContent(
    onShowAds: () -> Unit,
    onUpgrade: () -> Unit,
    onClose: () -> Unit,
) {
    // Clip comes before background so the fill is drawn inside the 30dp rounded shape. Padding
    // comes after background, so the coloured area also covers the 20dp and 30dp insets.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(30.dp))
            .background(color = MaterialTheme.colorScheme.onPrimary)
            .padding(horizontal = 20.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the logo as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.ic_logo_reward),
                contentDescription = null,
                modifier = Modifier.size(width = 40.5.dp, height = 41.7.dp)
            )

            // weight(1f) gives the title whatever width the fixed-size logo and close icon leave,
            // so a long title wraps instead of pushing the icon out of the row.
            Text(
                text = stringResource(R.string.reward_dialog_title),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = echoTypography.headline
            )

            // In this modifier chain the 16dp start padding sits outside the 24dp size, and the
            // click handler comes after size. Only the 24dp icon area responds to taps; the gap
            // beside it does not.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "close",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .rippleClickable { onClose.invoke() }
            )
        }

        Row(
            modifier = Modifier
                .padding(top = 54.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted text column takes the width left after the fixed 100dp button, so the
            // button keeps its size however long the text is.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.reward_dialog_video_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.subtitle
                )

                Text(
                    text = stringResource(R.string.reward_dialog_video_des),
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.navigation
                )
            }
            // The 60dp corner radius is more than half of the 56dp height. RoundedCornerShape
            // clamps it to 28dp, which gives a full pill shape. Because clip comes before
            // clickable, the press ripple is drawn within that pill.
            Box(
                modifier = Modifier
                    .size(width = 100.dp, height = 56.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .background(color = MaterialTheme.colorScheme.primaryContainer)
                    .clickable { onShowAds.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.reward_dialog_video_action),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.subtitle
                )
            }
        }

        // The 18dp bottom padding adds to the column's 30dp vertical padding, leaving 48dp below
        // this last row.
        Row(
            modifier = Modifier
                .padding(top = 42.dp, bottom = 18.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.reward_dialog_upgrade_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.subtitle
                )

                Text(
                    text = stringResource(R.string.reward_dialog_upgrade_des),
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.navigation
                )
            }
            // This button is built the same way as the ad button, but a tap invokes onUpgrade.
            Box(
                modifier = Modifier
                    .size(width = 100.dp, height = 56.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .background(color = MaterialTheme.colorScheme.primaryContainer)
                    .clickable { onUpgrade.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.reward_dialog_upgrade_action),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = echoTypography.subtitle
                )
            }
        }
    }
}
