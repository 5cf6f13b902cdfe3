/*
 * Renders a scrollable settings screen whose content depends on the view model's billing status.
 * Weekly-only subscribers see an upgrade button priced from the loaded product details.
 * Non-subscribers see a purchase button that opens a purchase dialog, and subscribers see a
 * manage-subscription entry. The view model is initialized once when the composable enters
 * composition, and its quota, billing status and product details drive what is drawn. The only
 * local state is whether the purchase dialog is visible.
 */
package com.gartevia.chat.presentation.home.settings

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gartevia.chat.R
import com.gartevia.chat.ext.subsPrice
import com.gartevia.chat.presentation.purchase.PurchaseDialog
import com.gartevia.chat.widget.QuotaHint

@Composable
fun SettingsPage() {
    val viewModel: SettingsViewModel = hiltViewModel()
    // The cast throws if the hosting context is not an Activity; the purchase, manage, share, rate
    // and privacy actions all receive it.
    val ctx = LocalContext.current as Activity

    // remember keeps the flag across recompositions but not across Activity recreation, so an open
    // dialog closes on rotation.
    val showPurchaseDialog = remember { mutableStateOf(false) }

    // The Unit key runs init once per entry into composition rather than on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.init()
    }

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.onPrimary)
            .padding(start = 24.dp, top = 78.dp, end = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_avatar),
            contentDescription = "Avatar",
            modifier = Modifier.size(110.dp)
        )

        QuotaHint(
            Modifier.padding(top = 26.dp),
            quota = viewModel.quota,
            billingStatus = viewModel.billingStatus
        )
        // Checked before the isPro branch so weekly-only subscribers get the upgrade instead of
        // the purchase button.
        if (viewModel.billingStatus.isProWeekly() && !viewModel.billingStatus.isProYearly()) {
            UpgradeButton(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                onClick = {
                    viewModel.productDetails?.let {
                        // If product details have not loaded yet, the tap does nothing and the
                        // shown price is null.
                        viewModel.purchase(ctx, it)
                    }
                },
                price = viewModel.productDetails?.subsPrice()
            )
        } else if (!viewModel.billingStatus.isPro()) {
            PurchaseButton(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
            ) {
                // Only sets the flag; the dialog itself is composed at the bottom of the column.
                showPurchaseDialog.value = true
            }
        }

        if (viewModel.billingStatus.isPro()) {
            SettingItem(
                Modifier.padding(top = 48.dp),
                iconRes = R.drawable.ic_subscription,
                title = stringResource(R.string.settings_manage)
            ) {
                viewModel.manageSubscription(ctx)
            }
        }

        SettingItem(
            Modifier.padding(top = if (viewModel.billingStatus.isPro()) 12.dp else 32.dp),
            R.drawable.ic_share,
            title = stringResource(R.string.settings_share)
        ) {
            viewModel.share(ctx)
        }

        SettingItem(
            Modifier.padding(top = 12.dp),
            R.drawable.ic_rate_us,
            title = stringResource(R.string.settings_rate_us)
        ) {
            viewModel.rateUs(ctx)
        }

        SettingItem(
            Modifier.padding(top = 12.dp),
            R.drawable.ic_info,
            title = stringResource(R.string.settings_privacy)
        ) {
            viewModel.privacyPolicy(ctx)
        }

        // Tapping the version entry logs the user out
        SettingItem(
            Modifier.padding(top = 12.dp),
            R.drawable.ic_version,
            "Ver 1.0.1"
        ) {
            viewModel.logout()
        }

        // The dismiss callback clears the flag, which removes the dialog on the next
        // recomposition.
        if (showPurchaseDialog.value) {
            PurchaseDialog(ctx) {
                showPurchaseDialog.value = false
            }
        }
    }
}
