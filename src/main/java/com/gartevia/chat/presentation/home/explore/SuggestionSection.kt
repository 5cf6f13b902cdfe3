/*
 * Renders one explore-screen suggestion group: a heading over a coloured bar, then a horizontally
 * scrolling row of tappable cards. SuggestionSection picks one container colour from the group's
 * id and passes it to Title and every SuggestionItem, so the bar and the card tints match. Card
 * width scales with the available width, and a tap reports that card's content string through
 * onSuggestionSelect.
 */
package com.gartevia.chat.presentation.home.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gartevia.chat.data.vo.Suggestion
import com.gartevia.chat.data.vo.SuggestionItem
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun SuggestionSection(
    suggestion: Suggestion,
    onSuggestionSelect: (content: String) -> Unit,
) {
    // A negative id has a negative remainder in Kotlin, so it falls to the tertiary colour.
    val bgColor = when (suggestion.id % 3) {
        // The colours cycle by id. For example, id 4 leaves remainder 1 and gets the secondary
        // container, while id 6 leaves 0 and gets the primary one.
        0 -> MaterialTheme.colorScheme.primaryContainer
        1 -> MaterialTheme.colorScheme.secondaryContainer
        else -> MaterialTheme.colorScheme.tertiaryContainer
    }

    Column(
        modifier = Modifier
            .padding(top = 18.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Title(bgColor, suggestion.heading)

        BoxWithConstraints(
            modifier = Modifier
                .padding(top = 9.dp)
                .fillMaxWidth(),
        ) {
            // Scales a 150dp card meant for a 412dp-wide layout to the real width. At 412dp each
            // card is 150dp, and at 360dp it is about 131dp. The card's 6dp horizontal padding
            // sits inside this width.
            val itemWidth = maxWidth / 412f * 150

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // With each card's 6dp padding, the first card's visible edge lands at 24dp,
                // matching the Title's 24dp start padding.
                Spacer(Modifier.width(18.dp))

                suggestion.suggestions.forEach { item ->
                    SuggestionItem(
                        modifier = Modifier
                            .width(itemWidth)
                            .padding(horizontal = 6.dp),
                        bgColor,
                        item,
                        onSuggestionSelect
                    )
                }

                // Mirrors the leading spacer, so the last card scrolls to the same inset from the
                // right edge.
                Spacer(Modifier.width(18.dp))
            }
        }
    }

}

@Composable
private fun Title(bgColor: Color, title: String) {
    ConstraintLayout(
        Modifier.padding(start = 24.dp)
    ) {
        val (colorBar, txTitle) = createRefs()

        // This is declared before the Text, so it is drawn beneath it. Its start and end follow
        // the title's bounds, and fillToConstraints makes it exactly that wide. Linking top and
        // bottom to the parent centres the 9dp bar vertically.
        Spacer(
            Modifier
                .height(9.dp)
                .background(bgColor)
                .constrainAs(colorBar) {
                    top.linkTo(parent.top)
                    start.linkTo(txTitle.start)
                    end.linkTo(txTitle.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
        )

        // The padding comes before constrainAs, so the measured title, and with it the bar,
        // extends 6dp past the text on each side.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 6.dp)
                .constrainAs(txTitle) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = echoTypography.subtitle,
        )
    }
}

@Composable
private fun SuggestionItem(
    modifier: Modifier,
    bgColor: Color,
    item: SuggestionItem,
    onSuggestionSelect: (content: String) -> Unit,
) {
    // The clip comes before background and clickable, so the 20% tint and the press ripple both
    // follow the shape with its square bottom-end corner. The padding comes last, so the whole
    // card, padding included, takes taps.
    Box(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = 36.dp,
                    topEnd = 36.dp,
                    bottomStart = 36.dp,
                    bottomEnd = 0.dp,
                )
            )
            .background(bgColor.copy(alpha = 0.2f))
            .clickable { onSuggestionSelect(item.content) }
            .padding(horizontal = 16.dp, vertical = 30.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Placeholder, avoid text position changed when single line
        Text(
            text = "",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = echoTypography.navigation.copy(fontSize = 15.sp)
        )
        // The Box stacks both texts, centred. The empty two-line text fixes the height, so a
        // one-line title sits centred in the same space a two-line one fills.
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = echoTypography.navigation.copy(fontSize = 15.sp)
        )
    }
}
