/*
 * Draws one tappable account row: a fixed-height, full-width Row holding a tinted icon followed by
 * a text label, with the whole row forwarding taps to the caller's onClick.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * tint colours only the icon; the label always uses ThemeColors.text whatever tint is passed.
 */
@Composable
fun AccountItem(
    @DrawableRes iconRes: Int,
    text: String,
    tint: Color = ThemeColors.textSecondary,
    onClick: () -> Unit
) {
    // The row is 56dp tall and spans the full width, so the tap target covers the whole row, not
    // just the icon or text.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        // contentDescription is null, so accessibility services announce only the label.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp, 0.dp),
            tint = tint,
        )

        Text(
            text = text,
            style = MaterialTheme.typography.body1.copy(
                color = ThemeColors.text
            ),
        )
    }
}
