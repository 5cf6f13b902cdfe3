/*
 * Draws a full-width, pill-shaped, clickable row that offers a yearly upgrade: a round badge icon
 * on the left, a title and price in the middle, and an arrow on the right. Tapping anywhere on the
 * row calls onClick. The caller supplies the price text, and a null price shows "--" instead.
 * Colours come from the Material theme and text styles from echoTypography.
 */
package com.gartevia.chat.presentation.home.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import com.gartevia.chat.R
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun UpgradeButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    price: String? = null
) {
    // Clipping comes before background and clickable, so the fill and the ripple both follow the
    // rounded shape. The row's height is set by the badge (48 + 20 + 20 = 88dp), so the 60dp
    // corners are larger than half that height and the ends render as full semicircles.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(60.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .clickable { onClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here: the outer padding sets margins around the circle, then
        // size, clip, border and background build the 48dp disc, and the inner padding shrinks the
        // drawing area to 20dp wide (48 - 14 - 14) and 44dp tall.
        Icon(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, end = 0.dp, bottom = 20.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(60.dp))
                .border(
                    2.dp, MaterialTheme.colorScheme.onSurface,
                    RoundedCornerShape(60.dp)
                )
                .background(MaterialTheme.colorScheme.onPrimary)
                .padding(start = 14.dp, end = 14.dp, bottom = 4.dp),
            painter = painterResource(R.drawable.ic_king),
            tint = MaterialTheme.colorScheme.onSurface,
            contentDescription = "icon",
        )
        // weight(1F) gives the text column all the width the two icons leave, which pushes the
        // arrow to the row's end.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.settings_upgrade_yearly),
                color = MaterialTheme.colorScheme.onSurface,
                style = echoTypography.subtitle
            )
            Text(
                price ?: "--",
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(top = 6.dp),
                style = echoTypography.body
            )
        }
        // With no tint given, Icon falls back to the current LocalContentColor.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            modifier = Modifier.padding(start = 8.dp, end = 18.dp),
            contentDescription = "arrow",
        )
    }
}
