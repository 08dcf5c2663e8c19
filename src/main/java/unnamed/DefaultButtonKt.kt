/*
 * Renders a Material button styled by a ButtonVariant, with an optional leading icon, a label and
 * a loading state. While loading, the label fades out and a LoadingIndicator fades in over it
 * inside a centered Box. The button then ignores clicks but keeps its normal background and
 * content colors, because those are passed in as its disabled colors. Elevation is zero in every
 * state, and a border is drawn only when the variant supplies both border colors.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun DefaultButton(
    variant: ButtonVariant,
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    iconTint: Color? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // The two alphas animate in opposite directions, so toggling isLoading cross-fades the label
    // and the indicator instead of switching them at once.
    val textAlpha = animateFloatAsState(targetValue = if (isLoading) 0f else 1f)
    val loadingAlpha = animateFloatAsState(targetValue = if (isLoading) 1f else 0f)
    val isButtonEnabled by lazy { if (isLoading) false else enabled }
    val buttonShape = RoundedCornerShape(8.dp)
    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        disabledElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp
    )
    // This is null when either borderColor or disabledBorderColor is null, and the disabled color
    // is used when the button is not enabled or while it is loading.
    val buttonBorder = variant.borderColor?.let { borderColor -> variant.disabledBorderColor?.let { disabledBorderColor -> BorderStroke(1.dp, if(enabled && isLoading.not()) borderColor else disabledBorderColor) } }
    // While loading, the Button is disabled, so putting the enabled colors into the disabled slots
    // keeps it looking active.
    val buttonDisabledBgColor = if (isLoading) variant.backgroundColor else variant.disabledBackgroundColor
    val buttonDisabledContentCol = if (isLoading) variant.contentColor else variant.disabledContentColor
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = variant.backgroundColor,
        contentColor = variant.contentColor,
        disabledBackgroundColor = buttonDisabledBgColor,
        disabledContentColor = buttonDisabledContentCol
    )

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = isButtonEnabled,
        elevation = buttonElevation,
        shape = buttonShape,
        border = buttonBorder,
        colors = buttonColors,
    ) {

        Box(
            contentAlignment = Alignment.Center
        ) {

            if (isLoading) {
                // The indicator is composed only while loading, so its fade-in is visible but it
                // disappears at once when loading ends.
                LoadingIndicator(loadingAlpha.value, variant.loadingColor)
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                iconRes?.let { resId ->
                    val buttonIconTint = (iconTint ?: LocalContentColor.current.copy(LocalContentAlpha.current))
                    Icon(
                        painter = painterResource(resId),
                        contentDescription = null,
                        tint = buttonIconTint
                    )
                }

                Text(
                    text = text,
                    modifier = Modifier.graphicsLayer { alpha = textAlpha.value },
                    style = buttonTextStyle().copy(color = if (enabled) variant.contentColor else variant.disabledContentColor),
                )

            }

        }

    }
}
