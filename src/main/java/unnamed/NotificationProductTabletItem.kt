package unnamed

import androidx.compose.runtime.Composable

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

        // weight(1f) gives the title all the width the checkboxes leave, so a long title wraps
        // rather than pushing them off. Its color is ThemeColors.text, not textColor.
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
            // webEnabled and emailEnabled are the checked state, while webEnabledItem and
            // emailEnabledItem decide whether the box can be toggled. Both default to enabled.
            DefaultCheckbox(
                modifier = Modifier.padding(26.dp),
                checked = webEnabled,
                color = textColor,
                onCheckedChange = onWebCheckedChange,
                enabled = webEnabledItem
            )
            DefaultCheckbox(
                modifier = Modifier.padding(26.dp),
                checked = emailEnabled,
                color = textColor,
                onCheckedChange = onEmailCheckedChange,
                enabled = emailEnabledItem
            )
        }
    }
    // endregion
}
