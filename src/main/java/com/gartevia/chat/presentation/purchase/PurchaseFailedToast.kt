/*
 * Shows a short toast with the purchase-failed hint string each time the instance is invoked.
 */
package com.gartevia.chat.presentation.purchase

import android.content.Context
import android.widget.Toast
import com.gartevia.chat.R

internal class PurchaseFailedToast(
    private val context: Context,
) {
    operator fun invoke() {
        Toast.makeText(context, R.string.purchase_failed_hint, Toast.LENGTH_SHORT).show()
    }
}
