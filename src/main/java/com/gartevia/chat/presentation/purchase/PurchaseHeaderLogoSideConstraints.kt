/*
 * Supplies a ConstraintLayout constraint block, passed as a plain function, that places an element
 * just after a logo reference.
 */
package com.gartevia.chat.presentation.purchase

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PurchaseHeaderLogoSideConstraints(
    private val logo: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(logo.top)
            // Top and bottom both link to the logo, so the element is vertically centred on it, 6
            // dp past the logo's end edge.
            start.linkTo(logo.end, margin = 6.dp)
            bottom.linkTo(logo.bottom)
        }
    }
}
