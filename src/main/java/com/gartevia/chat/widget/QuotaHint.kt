/*
 * Draws a rounded pill showing either the user's plan or their remaining quota. One billing status
 * drives four choices: label text, text colour, background colour and whether a small icon leads
 * the row. Pro users get the yearly or weekly plan label on primaryContainer with
 * onPrimaryContainer text. Everyone else gets the quota number put into a format string, in
 * primary colour, on a translucent secondaryContainer. The modifier passed in is applied before
 * the clip, background and padding, so callers can size or place the pill from outside.
 */
package com.gartevia.chat.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.gartevia.chat.data.vo.billing.BillingStatus
import com.gartevia.chat.ui.theme.echoTypography

@Composable
fun QuotaHint(modifier: Modifier = Modifier, quota: Int, billingStatus: BillingStatus) {
    // quota only reaches the text when isPro is false; for Pro, isProYearly picks the yearly label
    // and every other Pro status falls back to the weekly one.
    val text = if (billingStatus.isPro()) {
        if (billingStatus.isProYearly()) {
            stringResource(id = R.string.common_pro_yearly)
        } else {
            stringResource(id = R.string.common_pro_weekly)
        }
    } else {
        stringResource(id = R.string.chat_page_quota_hint, quota)
    }
    val textColor = if (billingStatus.isPro()) {
        MaterialTheme.colorScheme.onPrimaryContainer
    } else {
        MaterialTheme.colorScheme.primary
    }
    val containerColor = if (billingStatus.isPro()) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        // An alpha of 0.4 lets 60% of whatever lies behind the pill show through.
        MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4F)
    }
    // The clip comes before the background, so the fill takes the 60.dp rounded shape; any pill
    // shorter than 120.dp ends up with fully round ends. Padding after the background keeps the
    // 9.dp inset inside the coloured area.
    Row(
        modifier = modifier
            .clip(shape = RoundedCornerShape(60.dp))
            .background(containerColor)
            .padding(horizontal = 9.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24.dp badge appears only for Pro, so non-Pro pills start straight with the text.
        if (billingStatus.isPro()) {
            Image(
                painter = painterResource(id = R.drawable.ic_pro_mini),
                contentDescription = "Pro",
                modifier = Modifier.size(24.dp)
            )
        }
        // maxLines = 1 keeps the pill one line tall, so a long label is cut off rather than
        // wrapped onto a second line.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 9.dp),
            color = textColor,
            maxLines = 1,
            style = echoTypography.body
        )
    }
}
