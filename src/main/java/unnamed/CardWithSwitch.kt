/*
 * Draws a full-width, flat, outlined card with a title and a switch in its top row and a
 * description text beneath. The switch holds no state of its own: it shows the checked value it is
 * given and reports taps through onCheck, so the caller must keep the state and pass the new value
 * back in. Only the checked track uses the caller's tintOverride; every other switch color comes
 * from ThemeColors.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardWithSwitch(title: String, description: String, tintOverride: Color, checked: Boolean, onCheck: (Boolean) -> Unit) {
  Surface(
    modifier = Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(8.dp),
    border = BorderStroke(1.dp, ThemeColors.cardBorder),
    elevation = 0.dp,
  ) {
    Column(modifier = Modifier.padding(16.dp)) {
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the title all the width the switch does not need. This pushes the switch
        // to the row's end and makes a long title wrap instead of squeezing the switch.
        Text(text = title, modifier = Modifier.weight(1f), style = TextStyles.title()
          .copy(color = ThemeColors.titleText))
        // Turning off minimum interactive size enforcement stops the switch being padded out to
        // the minimum touch-target size, so it keeps its drawn size and does not make the row
        // taller.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
          Switch(checked = checked, onCheckedChange = onCheck, colors = SwitchDefaults.colors(checkedTrackColor = tintOverride,
            uncheckedThumbColor = ThemeColors.switchUncheckedThumb, uncheckedTrackColor = ThemeColors.switchUncheckedTrack,
            uncheckedBorderColor = ThemeColors.switchUncheckedThumb, disabledCheckedTrackColor = ThemeColors.switchDisabled,
            disabledUncheckedThumbColor = ThemeColors.switchDisabled,
            disabledUncheckedTrackColor = ThemeColors.switchDisabledUncheckedTrack,
            disabledUncheckedBorderColor = ThemeColors.switchDisabled,))
        }
      }
      Text(modifier = Modifier.padding(top = 16.dp), text = description, style = TextStyles.description()
        .copy(color = ThemeColors.descriptionText))
    }
  }
}
