/*
 * Constraint block that centres an element horizontally within its parent and sets no vertical
 * link at all.
 */
package com.gartevia.chat.presentation.purchase

import androidx.constraintlayout.compose.ConstrainScope

internal object PurchaseHeaderParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
