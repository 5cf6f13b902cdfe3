/*
 * Draws one row of the settings list from an icon resource, a title and a click callback, taking
 * its colors from the theme's onSurface so it follows the light and dark schemes.
 */
package com.gartevia.chat.presentation.home.settings

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.unit.dp
import com.gartevia.chat.R
import com.gartevia.chat.ui.theme.echoTypography

/**
 * One settings row: icon, title and the arrow, the whole row tappable.
 */
@Composable
fun SettingItem(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    onClick: () -> Unit,
) {
    // clip comes before clickable so the press ripple is cut to the 12 dp rounded corners; padding
    // comes after clickable, so the vertical padding lies inside the tap area and enlarges it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick.invoke() }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title doubles as the icon's content description, so accessibility services read a
        // meaningful label for it.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = title,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        // weight(1f) gives the title all the width left between the two icons, which pushes the
        // arrow to the row's end however short or long the title is.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.body,
        )
        // The arrow keeps Icon's default size, unlike the leading icon's fixed 24 dp.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = "arrow",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
