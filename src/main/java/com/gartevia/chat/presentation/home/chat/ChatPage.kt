/*
 * Renders the home chat entry screen: a logo, a title and a tappable pill-shaped input stacked as
 * one vertically centred group, plus a quota hint and an optional gift button pinned near the top.
 * State comes from a Hilt-provided ChatPageViewModel, which is initialised once when the page is
 * first composed. Tapping the input navigates to the chat route and logs a new-chat analytics
 * event. The gift button is shown only while a reward ad is available and the quota is zero;
 * tapping it shows the ad and passes a callback that asks the view model to grant the reward.
 */
package com.gartevia.chat.presentation.home.chat

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.gartevia.chat.R
import com.gartevia.chat.core.analytics.Analytics
import com.gartevia.chat.ext.noRippleClickable
import com.gartevia.chat.ui.theme.echoTypography
import com.gartevia.chat.widget.QuotaHint

@Composable
fun ChatPage(navController: NavController) {
    val viewModel = hiltViewModel<ChatPageViewModel>()
    // The cast requires the hosting context to be an Activity, otherwise it throws
    // ClassCastException; the reward ad calls below need that Activity.
    val activity = LocalContext.current as Activity
    // Keying on Unit runs init once when the page enters composition, not again on recomposition.
    LaunchedEffect(Unit) {
        viewModel.init()
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.onPrimary)
            .padding(horizontal = 24.dp)
    ) {
        val (logoRef, titleRef, inputRef, quotaRef, giftRef) = createRefs()

        // A packed chain keeps logo, title and input together as one block centred between parent
        // top and bottom, so their spacing comes only from their own top paddings.
        createVerticalChain(logoRef, titleRef, inputRef, chainStyle = ChainStyle.Packed).apply {
            constrain(this) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        }
        Image(
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = "Logo",
            modifier = Modifier
                .width(180.dp)
                .aspectRatio(114f / 23f)
                .constrainAs(logoRef) {
                    start.linkTo(parent.start, margin = 6.dp)
                })
        Text(
            text = stringResource(R.string.chat_page_title),
            modifier = Modifier
                .padding(top = 12.dp)
                .constrainAs(titleRef) {
                    start.linkTo(parent.start, margin = 6.dp)
                },
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.description
        )
        Input(modifier = Modifier
            .padding(top = 24.dp)
            .constrainAs(inputRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints stretches the input between parent start and end, which lie
                // inside the 24dp horizontal page padding.
                width = Dimension.fillToConstraints
            },
            onClick = {
                navController.navigate(
                    String.format(
                        "chat?id=%d&prompt=%s",
                        -1,
                        ""
                    )
                )
                Analytics.logNewChat()
            })
        QuotaHint(
            modifier = Modifier.constrainAs(quotaRef) {
                // Quota hint and gift box sit outside the chain at fixed top offsets, so they do
                // not move when the centred block shifts.
                top.linkTo(parent.top, margin = 66.dp)
                end.linkTo(parent.end)
            },
            quota = viewModel.quota,
            billingStatus = viewModel.billingStatus
        )
        // Both conditions must hold: with no loaded reward ad, or with any quota left, no gift box
        // is composed.
        if (viewModel.rewardAds != null && viewModel.quota == 0) {
            GiftBox(modifier = Modifier
                .width(64.dp)
                .aspectRatio(85f / 54f)
                .constrainAs(giftRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top, margin = 60.dp)
                }
                .noRippleClickable {
                    // The safe call re-checks rewardAds at tap time; rewardViaVideo is passed as
                    // the callback rather than called directly.
                    viewModel.rewardAds?.show(activity) { viewModel.rewardViaVideo(activity) }
                })
        }
    }
}

@Composable
private fun Input(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Modifier order matters: clipping before clickable keeps the ripple inside the 60dp pill, and
    // padding after clickable keeps the padded area tappable.
    ConstraintLayout(
        modifier = modifier
            .clip(RoundedCornerShape(60.dp))
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(60.dp))
            .clickable { onClick() }
            .padding(9.dp)
    ) {

        val (textRef, sendRef) = createRefs()

        Text(
            text = stringResource(R.string.chat_page_input_hint),
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(parent.start, margin = 21.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.body
        )
        Box(
            modifier = Modifier
                .width(72.dp)
                .aspectRatio(85f / 54f)
                .paint(painterResource(id = R.drawable.bg_send))
                .constrainAs(sendRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "Send",
                tint = MaterialTheme.colorScheme.onSurface
            )

        }

    }
}
