/*
 * Renders a full-width, pill-shaped row that invites the user to unlock features, and tapping
 * anywhere on it calls the caller's onClick. From left to right it lays out a bordered badge icon,
 * a title that takes the free width, and a trailing arrow, all centered vertically.
 */
package com.gartevia.chat.presentation.home.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.unit.sp
import com.gartevia.chat.R
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun PurchaseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clip and background come before clickable so the ripple stays inside the pill. The vertical
    // padding comes after clickable, so the padded area can still be tapped.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(60.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .clickable { onClick.invoke() }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp start padding comes before size, so it is outer spacing, and the 48dp circle
        // includes its 2dp border. The inner padding then leaves a 20dp by 44dp area for the icon,
        // which sits slightly high because of the bottom inset.
        Icon(
            painter = painterResource(R.drawable.ic_king),
            contentDescription = "icon",
            modifier = Modifier
                .padding(start = 12.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(60.dp))
                .border(
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.onSurface,
                    RoundedCornerShape(60.dp)
                )
                .background(MaterialTheme.colorScheme.onPrimary)
                .padding(start = 14.dp, end = 14.dp, bottom = 4.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        // Weight 1f makes the text fill the remaining width, which pushes the arrow to the row's
        // end.
        Text(
            text = stringResource(R.string.settings_unlock),
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.subtitle.copy(
                fontSize = 15.sp
            ),
        )
        // No tint is set, so the arrow uses the surrounding default content color.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = "arrow",
            modifier = Modifier
                .padding(start = 8.dp, end = 18.dp)
        )
    }
}
