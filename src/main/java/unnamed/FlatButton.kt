/*
 * Draws a Material button filled with the caller's colour, with white bold 14sp text and 8dp
 * rounded corners. Elevation defaults to zero so the button looks flat. When enabled is false, the
 * shared disabled colours replace both the fill and the white text, and clicks are ignored.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FlatButton(
    color: Color,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    defaultElevation: Dp = 0.dp,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color,
            contentColor = Color.White,
            disabledBackgroundColor = DisabledButtonBackground,
            disabledContentColor = DisabledButtonContent
        ),
        elevation = ButtonDefaults.elevation(defaultElevation = defaultElevation)
    ) {
        // No maxLines is set, so the label wraps, and the ellipsis only appears once the button's
        // height cuts the text off.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
        )
    }
}
