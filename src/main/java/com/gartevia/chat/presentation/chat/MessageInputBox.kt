/*
 * A chat input bar made of a text field and a send button. The caller owns the text: `prompt` is
 * shown as-is, and every edit is reported through `onValueChange`. There are two send paths that
 * behave differently. The keyboard's Send action runs only when `couldSend` is true, and it
 * empties the field afterwards. The round icon sends whenever `prompt` is non-empty and leaves the
 * text in place.
 */
package com.gartevia.chat.presentation.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.gartevia.chat.R
import com.gartevia.chat.ui.theme.echoTypography

/**
 * `couldSend` defaults to false. Unless the caller passes true, the keyboard Send action does
 * nothing and the icon shows its dimmed color.
 */
@Composable
fun MessageInputBox(modifier: Modifier = Modifier, prompt: String, couldSend: Boolean = false, onValueChange: (String) -> Unit, onSend: (String) -> Unit) {
    // This can be null when no software keyboard controller is available, so both hide calls use
    // safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier.fillMaxWidth()
            .shadow(12.dp, ambientColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), spotColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Draws a 1dp divider along the top edge of the bar.
        Spacer(Modifier.height(1.dp).background(MaterialTheme.colorScheme.inverseOnSurface))
        Row(
            modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colorScheme.onPrimary),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            val typography = echoTypography.body
            // The arguments are passed by position: value, change callback, then modifier.
            // `weight(1f)` gives the field all the row width the icon does not take.
            BasicTextField(
                prompt,
                onValueChange,
                Modifier.weight(1f),
                textStyle = typography.copy(color = MaterialTheme.colorScheme.onSurface),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = {
                    if (couldSend) {
                        onSend(prompt)
                        // The field shows only `prompt`, so it is cleared by reporting an empty
                        // string back to the caller.
                        onValueChange("")
                        keyboardController?.hide()
                    }
                }),
                maxLines = 4,
                decorationBox = {
                    Box(Modifier.padding(24.dp), Alignment.TopStart) {
                        // The hint is drawn only while `prompt` is empty. The inner field is still
                        // drawn on top of it, in the same 24dp-padded box.
                        if (prompt.isEmpty()) {
                            Text(stringResource(R.string.chat_input_hint), color = MaterialTheme.colorScheme.onSurface, style = typography)
                        }
                        it()
                    }
                }
            )

            // When `couldSend` is true, the icon uses the primary container color at 60% opacity.
            // Otherwise it uses the outline color at 30%.
            val color = if (couldSend) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f) else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
            // The 54dp box minus 15dp of inner padding on each side leaves 24dp for the icon. The
            // 60dp corner radius is more than half of 54dp, so the background is a full circle.
            Icon(
                painter = painterResource(R.drawable.ic_send),
                contentDescription = "send",
                modifier = Modifier.padding(9.dp).size(54.dp).clip(RoundedCornerShape(60.dp)).background(color).clickable {
                    // This check ignores `couldSend`. A one-character prompt sends even when the
                    // icon is dimmed.
                    if (prompt.length > 0) {
                        // Unlike the keyboard path, the prompt is not cleared here.
                        onSend(prompt)
                        keyboardController?.hide()
                    }
                }.padding(15.dp)
            )
        }
    }
}
