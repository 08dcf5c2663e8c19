package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Ripple radius for the unbounded indication, so the ripple spreads past the 20.dp ring to a 24.dp
 * circle.
 */
private val RadioButtonTouchSize = 24.dp

private val RadioButtonOuterPadding = 2.dp
private val RadioButtonSize = 20.dp
/**
 * 10.dp, the outer edge of the ring measured from its center.
 */
private val RadioButtonRadius = RadioButtonSize / 2
private val RadioButtonDotSize = 12.dp
private val RadioButtonStrokeWidth = 2.dp

/**
 * Material Design radio button.
 *
 * Draws an outer ring and, when selected, an animated inner dot.
 *
 * @param selected whether this radio button is selected or not
 * @param onClick called when this radio button is clicked. If `null`, then this radio button will
 * not be interactable.
 * @param modifier the [Modifier] to be applied to this radio button
 * @param enabled controls the enabled state of this radio button. When `false`, this component will
 * not respond to user input.
 * @param interactionSource the [MutableInteractionSource] representing the stream of interactions
 * for this radio button.
 * @param colors [RadioButtonColors] that will be used to determine the color of the outer ring for
 * this radio button in different states. See [RadioButtonDefaults.colors].
 */
@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {
    // Grows to 6.dp when selected and shrinks to 0.dp when not, over 100 ms.
    val dotRadius by animateDpAsState(
        targetValue = if (selected) RadioButtonDotSize / 2 else 0.dp,
        animationSpec = tween(durationMillis = 100)
    )
    val radioColor = colors.radioColor(enabled, selected)

    // With a null onClick there is no selectable semantics, ripple or click handling.
    val selectableModifier =
        if (onClick != null) {
            Modifier.selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false, radius = RadioButtonTouchSize),
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick
            )
        } else {
            Modifier
        }

    // 2.dp padding on each side of the 20.dp ring gives a 24.dp drawn area. The minimum touch
    // target is added only when the button is clickable.
    Canvas(
        modifier
            .then(if (onClick != null) Modifier.minimumInteractiveComponentSize() else Modifier)
            .then(selectableModifier)
            .wrapContentSize(Alignment.Center)
            .padding(RadioButtonOuterPadding)
            .size(RadioButtonSize)
    ) {
        val strokeWidth = RadioButtonStrokeWidth.toPx()
        // A stroke is centered on its path, so the radius is 10 - 1 = 9.dp and the ring's outer
        // edge stays on the 10.dp bound.
        drawCircle(
            radioColor.value,
            RadioButtonRadius.toPx() - strokeWidth / 2,
            style = Stroke(strokeWidth)
        )
        // Skips the dot once the animation has fully collapsed it.
        if (dotRadius > 0.dp) {
            // The same half stroke is subtracted here: when fully selected the dot is drawn at 6 -
            // 1 = 5.dp.
            drawCircle(
                radioColor.value,
                dotRadius.toPx() - strokeWidth / 2,
                style = Fill
            )
        }
    }
}
