/*
 * Draws a full-width bordered card holding a drawable logo followed by an arrow button; only that
 * button invokes onClick, since the card surface has no click handler.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun CardWithLogo(@DrawableRes logoRes: Int, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, then the card forces full width and an 80dp height; zero
    // elevation leaves the 1dp themed border as its only outline.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, ThemeColors.borderColor()),
        elevation = 0.dp,
    ) {
        // Arrangement.Start packs logo and arrow at the start edge, so the arrow sits right after
        // the logo, not at the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With no content description, screen readers skip the logo.
            Image(
                painter = painterResource(logoRes),
                contentDescription = null
            )

            TextButton(
                onClick = onClick
            ) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null
                )
            }
        }
    }
}
