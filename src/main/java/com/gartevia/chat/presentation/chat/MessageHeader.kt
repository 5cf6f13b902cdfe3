/*
 * Draws the chat screen's top bar as one row holding a back button, a centered title and a
 * new-chat icon. The two icons pass their taps to the onBack and onNewChat callbacks the caller
 * supplies.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.gartevia.chat.R
import com.gartevia.chat.ext.rippleClickable
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun MessageHeader(onBack: () -> Unit, onShare: () -> Unit, onNewChat: () -> Unit) {
    // The 120dp height includes the 36dp top padding, so the controls are centered in the
    // remaining 84dp. zIndex 10 draws the bar above sibling content that has a lower zIndex.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .zIndex(10f)
            .background(MaterialTheme.colorScheme.onPrimary)
            .padding(top = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order matters here. The first padding sits outside the circle. The 48dp box is
        // clipped round, since 60dp corners exceed half its size, before the translucent
        // background and click area are applied. The inner 12dp padding leaves a 24dp icon inside
        // a 48dp touch target.
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "back",
            modifier = Modifier
                .padding(start = 24.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(60.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f))
                .clickable(
                    onClick = onBack,
                )
                .padding(12.dp),
            tint = MaterialTheme.colorScheme.onSurface,
        )
        // weight(1f) takes the width left over after both icons, so the title is centered between
        // them rather than across the full row.
        Text(
            text = stringResource(R.string.chat_title),
            modifier = Modifier
                .weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = echoTypography.headline,
        )
        // Its tap area is only the 24dp icon, unlike the padded 48dp back button.
        Icon(
            painter = painterResource(R.drawable.ic_new_chat),
            contentDescription = "new_chat",
            modifier = Modifier
                .padding(start = 18.dp, end = 24.dp)
                .size(24.dp)
                .rippleClickable(
                    onClick = onNewChat,
                ),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
