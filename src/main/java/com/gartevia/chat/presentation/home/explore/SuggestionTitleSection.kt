/*
 * Draws the heading row for the explore suggestions area: a decorative icon in a tinted circular
 * badge, then a localized headline. The row is inset 30dp on both sides and centers its children
 * vertically.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.gartevia.chat.R
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun SuggestionTitleSection() {

    Row(
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here. Clipping the 36dp box to an 18dp corner radius makes it a
        // circle, and the translucent background is painted inside that circle. The trailing 6dp
        // padding then shrinks the drawn icon to 24dp. A null contentDescription marks the icon as
        // decorative for accessibility.
        Icon(
            painter = painterResource(R.drawable.ic_suggestion),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(18.dp))
                .size(36.dp)
                .background(
                    MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f)
                )
                .padding(6.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        // The start padding puts 12dp of space between the title and the badge.
        Text(
            text = stringResource(R.string.explore_suggestion),
            modifier = Modifier
                .padding(start = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.headline
        )
    }
}
