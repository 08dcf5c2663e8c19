/*
 * Draws a clickable sign-in row that is full width and 44dp tall. It centres two single-line texts
 * side by side: a prefix, then a lowercased label with its own style and the theme colour.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun CcidSignInButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The trailing space in the template is the only gap between prefix and label, since
            // the Row adds no spacing.
            Text(
                text = "${stringResource(R.string.sign_in_prefix)} ",
                maxLines = 1,
                style = CcidTypography.prefixStyle(),
            )
            // The resolved string is lowercased at display time, and copy replaces only the colour
            // of the label style.
            Text(
                text = stringResource(R.string.sign_in_label).lowercase(),
                maxLines = 1,
                style = CcidTypography.labelStyle().copy(color = ThemeColors.labelColor()),
            )
        }
    }
}
