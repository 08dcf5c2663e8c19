/*
 * Draws the held painter as a 40dp circular image centred vertically in a row, with a null
 * contentDescription so accessibility services treat it as decorative.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class TopBarIconContent(
    private val painter: Painter,
) {
    @Composable
    fun drawIcon(scope: RowScope) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier =
                with(scope) {
                    // with(scope) is needed because align is a RowScope extension; padding comes
                    // first, so the row reserves 56dp of width (16 + 40) while clip rounds only
                    // the 40dp box.
                    Modifier
                        .padding(end = 16.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .align(Alignment.CenterVertically)
                },
        )
    }
}
