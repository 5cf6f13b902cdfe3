/*
 * Constraint block that places an element below a logo reference and centres it horizontally in
 * the parent.
 */
package com.gartevia.chat.presentation.purchase

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PurchaseHeaderSubtitleConstraints(
    private val logo: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The 12 dp gap is measured from the logo's bottom edge, and only the top is linked
            // vertically, so the element hangs below.
            top.linkTo(logo.bottom, margin = 12.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
