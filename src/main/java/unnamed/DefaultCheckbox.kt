/*
 * Draws a Material checkbox with an optional text label in one row. The caller owns the checked
 * state, and every toggle is reported through onCheckedChange, because the composable keeps no
 * state of its own.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DefaultCheckbox(
    modifier: Modifier  = Modifier,
    text: String? = null,
    checked: Boolean,
    textColor: Color,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    clickable: Boolean = false,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
) {
    Row(modifier = modifier, verticalAlignment = verticalAlignment){
        // Lets the checkbox drop the enforced minimum touch target size
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            // The 10.dp end padding separates the box from the label. The checked fill uses
            // textColor only while enabled; otherwise it uses ThemeColors.mutedContent.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                modifier = Modifier.padding(end = 10.dp),
                colors = CheckboxDefaults.colors(checkedColor = if(enabled) textColor else ThemeColors.mutedContent)
            )
        }

        if (text != null){
            // Tapping the label reports the inverse of the current checked value, just as a tap on
            // the box does. When disabled, the label gets no click handler. Its colour stays
            // textSecondary whatever textColor is passed.
            Text(modifier = (if(enabled) Modifier.clickable { onCheckedChange(!checked) } else Modifier), text = text, style = defaultTextStyle().copy(color = ThemeColors.textSecondary))
        }
    }
}
