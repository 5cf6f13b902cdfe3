/*
 * Renders a full-screen purchase dialog that reads its state from a Hilt-provided
 * PurchaseViewModel and starts a purchase for the chosen product. PurchaseDialog wraps
 * PurchaseDialogContent, which stacks the header, the feature list, two product cards and an
 * unlock button. Selection flows from a card tap to vm.onSelected, and then back through
 * vm.selectedIndex, which both the cards and the button read. The view model must be initialised
 * first, and the button only calls vm.purchase when productDetailList is non-empty and no purchase
 * is running. Changes in vm.purchaseStatus drive both the button's loading state and the success
 * or failure toasts.
 */
package com.gartevia.chat.presentation.purchase

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.gartevia.chat.R
import com.gartevia.chat.data.vo.billing.PurchaseStatus
import com.gartevia.chat.ext.subsPrice
import com.gartevia.chat.ui.theme.echoTypography
import com.gartevia.chat.widget.LoadingIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun PurchaseDialog(
    activity: Activity,
    onDismissRequest: () -> Unit
) {

    // usePlatformDefaultWidth = false lets the content's fillMaxSize cover the whole window
    // instead of the platform's default dialog width. Back press dismisses the dialog, but taps
    // outside it do nothing, so a stray tap cannot close the screen mid-purchase.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = onDismissRequest
    ) {
        PurchaseDialogContent(activity, onDismissRequest)
    }

}

@Composable
private fun PurchaseDialogContent(
    activity: Activity,
    onClose: () -> Unit,
) {

    // The view model is obtained through Hilt's hiltViewModel, so it is scoped to the surrounding
    // ViewModelStoreOwner rather than to this composable.
    val vm = hiltViewModel<PurchaseViewModel>()
    val ctx = LocalContext.current

    // The Unit key makes init run once each time this content enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.init()
    }

    // Keyed on the status value, so the effect restarts only when the status changes; setting the
    // same status again shows no second toast. Statuses other than succeeded and failed are
    // ignored here.
    LaunchedEffect(vm.purchaseStatus) {
        if (vm.purchaseStatus == PurchaseStatus.PURCHASE_SUCCEED) {
            // The toast helpers return a function that is invoked right away; withContext runs
            // that call on the main dispatcher.
            withContext(Dispatchers.Main) {
                // On success the helper receives onClose, so it can close the dialog as well as
                // report the result.
                PurchaseSucceedToast(ctx, onClose)()
            }
        } else if (vm.purchaseStatus == PurchaseStatus.PURCHASE_FAILED) {
            withContext(Dispatchers.Main) {
                PurchaseFailedToast(ctx)()
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Modifier order matters here: clipping and background come before clickable, so the
        // ripple and tap area form a 42dp circle. The trailing 10dp padding is applied inside that
        // circle, leaving a 22dp glyph (42 - 2×10).
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(top = 24.dp)
                .size(42.dp)
                .clip(RoundedCornerShape(60.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f))
                .clickable(onClick = onClose)
                .padding(10.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )

        PurchaseHeader(
            Modifier
                .padding(top = 30.dp)
                .fillMaxWidth()
        )

        // weight(1f) gives the feature list all leftover height, which pushes the product cards
        // and the button to the bottom of the screen.
        PurchaseContent(
            Modifier
                .fillMaxWidth()
                .weight(1f)
        )

        PurchaseSkuList(
            Modifier.fillMaxWidth(),
            vm
        )

        // Padding comes before height, so the layout takes 18 + 64 + 40 = 122dp of height while
        // the pill itself is 64dp. The 60dp corner radius is more than half of 64dp, so the shape
        // is drawn with fully rounded ends.
        Box(
            modifier = Modifier
                .padding(top = 18.dp, bottom = 40.dp)
                .fillMaxWidth()
                .height(64.dp)
                .clip(RoundedCornerShape(60.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .clickable {

                    // A tap during an ongoing purchase is dropped, so a second billing flow cannot
                    // start on top of the first.
                    if (vm.purchaseStatus == PurchaseStatus.PURCHASING) {
                        return@clickable
                    }

                    // Until products have loaded, the list is empty and a tap does nothing.
                    if (vm.productDetailList.isEmpty()) {
                        return@clickable
                    }

                    // selectedIndex comes from the cards (0 or 1) and is used directly as an index
                    // into productDetailList. It must therefore stay within the list's bounds.
                    vm.purchase(activity, vm.productDetailList[vm.selectedIndex])

                },
            contentAlignment = Alignment.Center
        ) {


            // The button's label is swapped for a loading indicator while the status is
            // PURCHASING, in step with the click guard above.
            if (vm.purchaseStatus == PurchaseStatus.PURCHASING) {

                LoadingIndicator(Modifier, 8.dp)

            } else {

                Text(
                    text = stringResource(R.string.purchase_unlock),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = echoTypography.headline
                )

            }


        }


    }

}

@Composable
private fun PurchaseHeader(
    modifier: Modifier = Modifier
) {

    // Constraints place the Pro badge just after the logo's end and centre it vertically on the
    // logo. The hint text sits under the logo, aligned to the logo's start edge.
    ConstraintLayout(
        modifier = modifier
    ) {
        val (logo, pro, hint) = createRefs()

        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = "logo",
            modifier = Modifier
                .width(198.dp)
                .height(40.dp)
                .constrainAs(logo) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
        )

        Text(
            text = "Pro",
            modifier = Modifier
                .clip(RoundedCornerShape(60.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .constrainAs(pro) {
                    start.linkTo(logo.end)
                    centerVerticallyTo(logo)
                },
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = echoTypography.body
        )

        Text(
            text = stringResource(R.string.purchase_unlock_hint),
            modifier = Modifier
                .constrainAs(hint) {
                    top.linkTo(logo.bottom)
                    start.linkTo(logo.start)
                },
            color = MaterialTheme.colorScheme.onSurface,
            style = echoTypography.headline
        )

    }

}

@Composable
private fun PurchaseContent(
    modifier: Modifier = Modifier
) {

    // Arrangement.Center centres the three feature rows inside the weighted height that
    // PurchaseDialogContent gives this column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // Only the first row has no top padding, so the rows are spaced 32dp apart without an
        // extra gap above the first one.
        PurchaseContentItem(
            modifier = Modifier.fillMaxWidth(),
            icon = R.drawable.ic_purchase_gpt,
            title = stringResource(R.string.purchase_gpt_title),
            des = stringResource(R.string.purchase_gpt_des)
        )

        PurchaseContentItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            icon = R.drawable.ic_purchase_words,
            title = stringResource(R.string.purchase_word_title),
            des = stringResource(R.string.purchase_word_des)
        )

        PurchaseContentItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            icon = R.drawable.ic_purchase_unlimited,
            title = stringResource(R.string.purchase_unlimited_title),
            des = stringResource(R.string.purchase_unlimited_des)
        )

    }

}

@Composable
private fun PurchaseContentItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    title: String,
    des: String,
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The title doubles as the icon's content description, so screen readers announce the
        // feature name.
        Icon(
            painter = painterResource(icon),
            contentDescription = title,
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        // The start padding is applied before fillMaxWidth, so the texts get an 18dp gap after the
        // 30dp icon and fill the rest of the row.
        Column(
            modifier = Modifier
                .padding(start = 18.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {

            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = echoTypography.subtitle
            )

            Text(
                text = des,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = echoTypography.navigation
            )

        }


    }

}

@Composable
private fun PurchaseSkuList(
    modifier: Modifier = Modifier,
    vm: PurchaseViewModel,
) {

    // The first product's price goes under the one-week card and the last product's price under
    // the one-year card. With an empty list both cards show "--". With a single product both cards
    // show that product's price, and with three or more products any middle entries are never
    // shown.
    val week = vm.productDetailList.firstOrNull()?.subsPrice() ?: "--"
    val year = vm.productDetailList.lastOrNull()?.subsPrice() ?: "--"

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Equal weights split the row evenly, and the 8dp end and start paddings together leave a
        // 16dp gap between the two cards.
        PurchaseSkuItem(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            title = stringResource(R.string.purchase_one_week),
            price = week,
            selected = vm.selectedIndex == 0,
            onSelected = { vm.onSelected(0) }
        )

        PurchaseSkuItem(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            title = stringResource(R.string.purchase_one_year),
            price = year,
            selected = vm.selectedIndex == 1,
            onSelected = { vm.onSelected(1) }
        )


    }

}

@Composable
private fun PurchaseSkuItem(
    modifier: Modifier = Modifier,
    title: String,
    price: String,
    selected: Boolean,
    onSelected: () -> Unit,
) {

    // Selected and unselected cards use different container colours, and both are drawn at half
    // alpha on the next lines.
    val containerColor = if (selected) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.inverseOnSurface
    }

    // aspectRatio(1f) makes each card a square whose side equals the width its weight assigns.
    // Clipping before clickable keeps the ripple inside the 36dp rounded corners.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(36.dp))
            .background(containerColor.copy(alpha = 0.5f))
            .clickable(onClick = onSelected),
        contentAlignment = Alignment.TopStart
    ) {

        // The column fills the whole square and centres the title, price and renewal note. The
        // radio icon is then drawn on top of it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = echoTypography.subtitle
            )

            Text(
                text = price,
                modifier = Modifier.padding(top = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = echoTypography.navigation
            )

            Text(
                text = stringResource(R.string.purchase_auto_renewable),
                modifier = Modifier.padding(top = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = echoTypography.navigation
            )
        }

        // The icon overlays the top-start corner, inset 15dp; its drawable switches with selected,
        // while the tint stays the same in both states.
        Icon(
            painter = painterResource(
                if (selected) {
                    R.drawable.ic_radio_s
                } else {
                    R.drawable.ic_radio_n
                }
            ),
            contentDescription = "radio",
            modifier = Modifier
                .padding(15.dp)
                .size(24.dp)
                .align(Alignment.TopStart),
            tint = MaterialTheme.colorScheme.secondary
        )

    }
}
