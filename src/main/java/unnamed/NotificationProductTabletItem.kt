/*
 * Lays out one notification setting row for tablets, with the title on the left and two
 * checkboxes, web then email, on the right. Checked state comes in as parameters and every toggle
 * goes straight to its callback, so the caller owns the state and must pass back the new value for
 * the box to change. webEnabledItem and emailEnabledItem default to true and can disable either
 * box on its own.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun NotificationProductTabletItem(
    title: String,
    webEnabled: Boolean,
    emailEnabled: Boolean,
    webEnabledItem: Boolean = true,
    emailEnabledItem: Boolean = true,
    textColor: Color,
    onWebCheckedChange: (Boolean) -> Unit,
    onEmailCheckedChange: (Boolean) -> Unit
) {
    // region ================ About layout ================
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weight 1f gives the title all the width the checkboxes leave, which pushes the boxes to
        // the right edge, and long titles wrap instead of squeezing them.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 24.dp),
            style = AppTypography.body().copy(color = ThemeColors.text)
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DefaultCheckbox(
                modifier = Modifier.padding(26.dp),
                checked = webEnabled,
                textColor = textColor,
                onCheckedChange = onWebCheckedChange,
                enabled = webEnabledItem
            )
            DefaultCheckbox(
                modifier = Modifier.padding(26.dp),
                checked = emailEnabled,
                textColor = textColor,
                onCheckedChange = onEmailCheckedChange,
                enabled = emailEnabledItem
            )
        }
    }
    // endregion
}
