/*
 * Shows a short purchase-succeeded toast, then calls the onClose callback.
 */
package com.gartevia.chat.presentation.purchase

import android.content.Context
import android.widget.Toast
import com.gartevia.chat.R

internal class PurchaseSucceedToast(
    private val context: Context,
    private val onClose: () -> Unit,
) {
    operator fun invoke() {
        Toast.makeText(context, R.string.purchase_succeed_hint, Toast.LENGTH_SHORT).show()
        // onClose runs as soon as show() returns, without waiting for the toast to disappear.
        onClose.invoke()
    }
}
