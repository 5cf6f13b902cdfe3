/*
 * Renders a chat screen driven by a Hilt-provided ChatViewModel. It initialises the view model
 * once with the optional id and prompt, then lays out a header, the message list and the input
 * box, all reading their state from the view model. Sending is gated on pro status, soft and hard
 * limits, remaining quota, and whether a reply is pending or has failed. Purchase and reward
 * dialogs are shown through view-model flags and closed by dismiss calls.
 */
package com.gartevia.chat.presentation.chat

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.gartevia.chat.R
import com.gartevia.chat.core.analytics.Analytics
import com.gartevia.chat.presentation.purchase.PurchaseDialog

@Composable
fun ChatScreen(navController: NavController, id: Int? = null, prompt: String? = null) {
    val viewModel = hiltViewModel<ChatViewModel>()
    val context = LocalContext.current
    // Keyed on Unit, so init runs when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(id, prompt)
    }
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        MessageHeader(onBack = { navController.navigateUp() },
            onShare = { },
            onNewChat = {
                navController.navigate(String.format("chat?id=%d&prompt=%s", -1, "")) {
                    popUpTo("home") {
                        this.inclusive = false
                    }
                }
                Analytics.logNewChatPlusSign()
            })
        val history = viewModel.history
        // A null history counts as not failed, and the limit flags below likewise default to
        // false.
        val failed = history?.failed ?: false
        MessageList(modifier = Modifier.weight(1f),
            dialogueList = viewModel.dialogueList,
            waitingForReply = viewModel.waitingForReply,
            failed = failed,
            isPro = viewModel.isPro,
            reachSoftLimit = history?.reachSoftLimit ?: false,
            reachHardLimit = history?.reachHardLimit ?: false,
            onRetry = { viewModel.sendMessage(it, context, true) },
            onUpgrade = { viewModel.showPurchaseDialog() })
        // Pro users are blocked only by the hard limit; with reachSoftLimit true and
        // reachHardLimit false they can still send.
        val couldSendForPro = viewModel.isPro && history?.reachHardLimit != true
        // Non-pro users need neither limit reached and quota above zero, so quota 0 blocks sending
        // even with no history.
        val couldSendForNonPro = !viewModel.isPro && history?.reachSoftLimit != true && history?.reachHardLimit != true && viewModel.quota > 0
        MessageInputBox(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
            prompt = viewModel.prompt,
            couldSend = !(failed || viewModel.waitingForReply) && (couldSendForNonPro || couldSendForPro),
            onValueChange = {
                viewModel.onPromptChange(it)
            },
            onSend = {
                if (!couldSendForPro && !couldSendForNonPro) {
                    // Only a non-pro user out of quota gets feedback here; when sending is blocked
                    // by the limits alone, the tap does nothing.
                    if (!viewModel.isPro && viewModel.quota <= 0) {
                        // Reward ads are offered first, and the toast plus purchase dialog are
                        // used only when rewardAds is null.
                        if (viewModel.rewardAds != null) {
                            viewModel.showRewardDialog()
                        } else {
                            Toast
                                .makeText(
                                    context,
                                    R.string.chat_out_of_quota_hint,
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                            viewModel.showPurchaseDialog()
                        }
                    }
                } else {
                    viewModel.sendMessage(it, context)
                }
            }
        )
        if (viewModel.showPurchaseDialog) {
            PurchaseDialog(activity = context as Activity) {
                viewModel.dismissPurchaseDialog()
            }
        }
        if (viewModel.showRewardDialog) {
            RewardDialog(
                onShowAds = {
                    viewModel.dismissRewardDialog()
                    viewModel.rewardAds?.show(context as Activity) {
                        // rewardViaVideo is passed as the callback to rewardAds.show, so it runs
                        // when that call invokes it, not right after the ad is requested.
                        viewModel.rewardViaVideo(context)
                    }
                },
                onUpgrade = {
                    viewModel.dismissRewardDialog()
                    viewModel.showPurchaseDialog()
                },
                onDismissRequest = {
                    viewModel.dismissRewardDialog()
                }
            )
        }
    }
}
