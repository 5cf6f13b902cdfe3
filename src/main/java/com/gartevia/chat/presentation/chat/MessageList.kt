/*
 * Renders a chat transcript as a lazy column. The column holds a top spacer, one bubble per
 * dialogue entry (bot bubbles on the left, user bubbles on the right), an optional waiting
 * indicator, an optional limit hint and a bottom spacer. MessageList keeps the view pinned to the
 * end in two ways: an animated scroll when the entry count changes, and an instant scroll whenever
 * the column's measured size changes. Long-pressing any bubble copies its text through
 * textCopyThenPost, which also shows a toast.
 */
package com.gartevia.chat.presentation.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.gartevia.chat.R
import com.gartevia.chat.data.vo.Dialogue
import com.gartevia.chat.ext.noRippleClickable
import com.gartevia.chat.ext.rippleClickable
import com.gartevia.chat.ui.theme.echoTypography
import com.gartevia.chat.widget.LoadingIndicator
import kotlinx.coroutines.launch

/**
 * Only the last dialogue entry can show the failed state, and only if it is a user message.
 * reachHardLimit overrides the soft limit, and the soft limit is ignored when isPro is true.
 */
@Composable
fun MessageList(
    modifier: Modifier = Modifier,
    dialogueList: List<Dialogue>,
    waitingForReply: Boolean,
    failed: Boolean,
    isPro: Boolean,
    reachSoftLimit: Boolean,
    reachHardLimit: Boolean,
    onRetry: (String) -> Unit,
    onUpgrade: () -> Unit
) {
    val listState = rememberLazyListState()
    // This scope is needed because onSizeChanged runs a plain callback, while scrolling has to be
    // launched as a coroutine.
    val coroutineScope = rememberCoroutineScope()

    // Items shown after the messages: the waiting indicator and the limit hint
    LaunchedEffect(dialogueList.size) {
        // Counts the items placed after the messages, and must match the branches below. The
        // condition groups as (!isPro && reachSoftLimit) || reachHardLimit, so at most one hint
        // item is counted. Example: 5 entries, waiting, hard limit gives specialCount 2 and a
        // target index of 7. The top spacer is index 0, the entries are 1–5, waiting is 6 and the
        // hint is 7. So the animation stops on the last extra item.
        val specialCount = (if (waitingForReply) 1 else 0) +
                (if (!isPro && reachSoftLimit || reachHardLimit) 1 else 0)
        // This effect is keyed only on the entry count. A change to waitingForReply or to the
        // limit flags alone does not rerun it.
        listState.animateScrollToItem((dialogueList.size + specialCount).coerceAtLeast(0))
    }

    LazyColumn(
        modifier = modifier
            .onSizeChanged {
                // Runs when the viewport is resized, for example when the keyboard shrinks it. The
                // extra 1 makes the target the bottom spacer: with the same example, the target is
                // 1 + 5 + 2 = 8. scrollToItem jumps there without animation.
                coroutineScope.launch {
                    val specialCount = (if (waitingForReply) 1 else 0) +
                            (if (!isPro && reachSoftLimit || reachHardLimit) 1 else 0)
                    listState.scrollToItem(1 + dialogueList.size + specialCount)
                }
            },
        contentPadding = PaddingValues(horizontal = 24.dp),
        state = listState
    ) {
        // Because this spacer is item 0, dialogue index i appears at list index i + 1, and both
        // scroll targets depend on that offset.
        item { Spacer(modifier = Modifier.height(56.dp)) }
        items(dialogueList.size) { index ->
            val dialogue = dialogueList[index]
            if (dialogue.bot) {
                BotMessageItem(content = dialogue.content)
            } else {
                // Earlier user messages are always drawn as not failed, so a stale failure flag
                // cannot put a retry button on older messages.
                if (index == dialogueList.size - 1) {
                    UserMessageItem(content = dialogue.content, failed = failed, onRetry = onRetry)
                } else {
                    UserMessageItem(content = dialogue.content, failed = false)
                }
            }
        }
        if (waitingForReply) {
            item { WaitingMessageItem() }
        }
        // The order of these checks must stay in line with the specialCount formula, or the scroll
        // targets will point at the wrong item.
        if (reachHardLimit) {
            item { HardLimitItem() }
        } else if (!isPro && reachSoftLimit) {
            item { SoftLimitItem { onUpgrade() } }
        }
        item { Spacer(modifier = Modifier.height(56.dp)) }
    }
}

/**
 * Error-tinted warning row with a second line prompting a new chat. It has no click action, unlike
 * the soft-limit hint.
 */
@Composable
fun HardLimitItem() {
    Column(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 48.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_warning),
                modifier = Modifier.size(16.dp),
                contentDescription = "warning",
                tint = MaterialTheme.colorScheme.error
            )
            Text(
                text = stringResource(id = R.string.chat_reach_limit_hint),
                modifier = Modifier.padding(start = 6.dp),
                style = echoTypography.navigation,
                color = MaterialTheme.colorScheme.onErrorContainer,
                textAlign = TextAlign.Center
            )
        }
        Text(
            text = stringResource(id = R.string.chat_start_new_chat_hint),
            style = echoTypography.navigation,
            color = MaterialTheme.colorScheme.onErrorContainer,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Same layout as HardLimitItem but in neutral onSurface colours. It adds an underlined upgrade
 * line that calls onClick with no ripple.
 */
@Composable
private fun SoftLimitItem(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 48.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_warning),
                modifier = Modifier.size(16.dp),
                contentDescription = "warning",
                tint = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = stringResource(id = R.string.chat_reach_limit_hint),
                modifier = Modifier.padding(start = 6.dp),
                style = echoTypography.navigation,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            )
        }
        Text(
            text = stringResource(id = R.string.chat_upgrade_hint),
            modifier = Modifier.noRippleClickable { onClick() },
            style = echoTypography.navigation,
            color = MaterialTheme.colorScheme.primary,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Uses the same bubble shape, padding and 36dp end gap as BotMessageItem, so the dots sit where
 * the bot reply will appear.
 */
@Composable
fun WaitingMessageItem() {
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .padding(end = 36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LoadingIndicator(
            dotSize = 7.dp,
            modifier = Modifier
                .clip(RoundedCornerShape(0.dp, 30.dp, 30.dp, 30.dp))
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 18.dp, vertical = 24.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        )
    }
}

/**
 * Left-aligned bubble whose top-left corner is square. The 36dp end padding keeps a gap on the
 * right even for long text.
 */
@Composable
fun BotMessageItem(content: String) {
    val context = LocalContext.current
    val haptics = LocalHapticFeedback.current

    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .padding(end = 36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // clip comes before background so the fill takes the rounded shape, and padding comes
        // after combinedClickable so the touch area covers the inner padding. onClick is an empty
        // lambda because combinedClickable requires one, while only the long press does anything.
        Text(
            text = content,
            modifier = Modifier
                .clip(RoundedCornerShape(0.dp, 30.dp, 30.dp, 30.dp))
                .background(MaterialTheme.colorScheme.surface)
                .combinedClickable(
                    onClick = {},
                    onLongClick = {
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        textCopyThenPost(context = context, textCopied = content)
                    }
                )
                .padding(horizontal = 18.dp, vertical = 24.dp),
            style = echoTypography.body,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Right-aligned mirror of BotMessageItem with a square top-right corner and a faint outline-tinted
 * background.
 */
@Composable
private fun UserMessageItem(
    content: String,
    failed: Boolean = false,
    onRetry: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val haptics = LocalHapticFeedback.current

    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left gap stays 36dp either way. When failed, a 36dp box holds the retry icon and the
        // text's start padding drops to 0; otherwise the padding itself is 36dp.
        val width = if (failed) 0.dp else 36.dp
        if (failed) {
            Box(
                modifier = Modifier.width(36.dp),
                contentAlignment = Alignment.Center
            ) {
                // Passes this message's own text to onRetry, so the caller receives the content to
                // resend.
                Icon(
                    painter = painterResource(id = R.drawable.ic_retry),
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.error,
                    modifier = Modifier
                        .size(18.dp)
                        .rippleClickable { onRetry(content) }
                )
            }
        }
        Text(
            text = content,
            modifier = Modifier
                .padding(start = width)
                .clip(RoundedCornerShape(30.dp, 0.dp, 30.dp, 30.dp))
                .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.05f))
                .combinedClickable(
                    onClick = {},
                    onLongClick = {
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        textCopyThenPost(context = context, textCopied = content)
                    }
                )
                .padding(horizontal = 18.dp, vertical = 24.dp),
            style = echoTypography.body,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Puts the text on the system clipboard as plain text with an empty label, then shows a short
 * toast. The cast assumes the context supplies a ClipboardManager for CLIPBOARD_SERVICE.
 */
fun textCopyThenPost(context: Context, textCopied:String){
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", textCopied))
    Toast.makeText(context, R.string.common_copied_hint, Toast.LENGTH_SHORT).show()
}
