/*
 * Draws the explore screen's history block: a header row with an icon and a label, then a
 * sideways-scrolling strip with one card per entry of historyItem.historyList, in list order.
 * HistorySection measures the available width and passes each card a width scaled from it.
 * HistoryItem draws a single card and forwards its History to onHistorySelect when tapped. The
 * only state held is the strip's remembered scroll position.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevia.chat.R
import com.gartevia.chat.data.vo.History
import com.gartevia.chat.data.vo.HistoryItem
import com.gartevia.chat.ui.theme.echoTypography
import com.gartevia.chat.utils.getShortDate

@Composable
fun HistorySection(historyItem: HistoryItem, onHistorySelect: (History) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping before background makes the tinted fill round (an 18dp radius on a 36dp
            // box), and padding after background insets the glyph inside the fill. There is no
            // content description, so the text beside the icon is what gets read out.
            Icon(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .size(36.dp)
                    .background(color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f))
                    .padding(6.dp),
                painter = painterResource(id = R.drawable.ic_history),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                modifier = Modifier.padding(start = 12.dp),
                text = stringResource(id = R.string.explore_history),
                color = MaterialTheme.colorScheme.onSurface,
                style = echoTypography.headline,
            )
        }

        // BoxWithConstraints supplies maxWidth to the card-width formula. For example, a 360dp
        // maxWidth gives 360 / 412 * 342 ≈ 298.8dp per card.
        BoxWithConstraints(
            modifier = Modifier
                .padding(top = 18.dp)
                .fillMaxWidth(),
        ) {
            // Card width scales with the available width (342 of a 412 wide layout)
            val width = maxWidth / 412 * 342

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // This spacer, together with each card's 6dp outer padding, puts the first card's
                // visible edge 24dp from the start. Adjacent cards end up 12dp apart. An empty
                // list leaves only the two spacers, 36dp of blank scrollable row.
                Spacer(modifier = Modifier.width(18.dp))
                // Cards are emitted without keys, so they are matched to entries by position.
                historyItem.historyList.forEach { history ->
                    HistoryItem(
                        modifier = Modifier
                            .width(width)
                            .padding(horizontal = 6.dp),
                        history = history,
                        onHistorySelect = onHistorySelect,
                    )
                }
                Spacer(modifier = Modifier.width(18.dp))
            }
        }
    }
}

/**
 * The order of modifiers matters here. The caller's width and padding come first, so the 6dp gap
 * stays outside the card. Clip comes before background and clickable, so the fill and the ripple
 * follow the shape with its square bottom-end corner. The inner 24dp padding is last, so the
 * padded area is still clickable.
 */
@Composable
private fun HistoryItem(
    modifier: Modifier,
    history: History,
    onHistorySelect: (History) -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp, bottomStart = 36.dp, bottomEnd = 0.dp))
            .background(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.05f))
            .clickable { onHistorySelect(history) }
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        // Setting minLines and maxLines to 2 gives every card the same title height. Short titles
        // reserve a blank second line, and longer ones are cut with an ellipsis.
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = history.title,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = echoTypography.body,
        )
        // The date sits at the card's end edge because of the Column's End alignment, while the
        // title stretches across the full width.
        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = getShortDate(history.createdAt),
            color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.6f),
            style = echoTypography.navigation,
        )
    }
}
