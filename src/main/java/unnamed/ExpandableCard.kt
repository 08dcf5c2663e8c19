/*
 * Draws a flat, bordered card with a one-line title and value, plus a toggle button that asks the
 * caller to expand or collapse the field through callbacks. The card keeps no state of its own.
 * The `expanding` flag picks the button label and which way the toggle goes, and whether the
 * expanded content and the Cancel/Save row appear. The `enabled` flag gates the toggle and shows
 * disabledContent. The `expanded` and `highlighted` flags only feed the Save button's enabled and
 * loading flags. Height changes animate through animateContentSize.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ExpandableCard(
    fieldName: ProfileField,
    fieldTitle: String,
    fieldContent: String,
    expanded: Boolean,
    enabled: Boolean = true,
    highlighted: Boolean = false,
    expanding: Boolean = false,
    onExpand: (ProfileField) -> Unit,
    onCollapse: (ProfileField) -> Unit,
    onSaveUpdates: () -> Unit,
    disabledContent: @Composable () -> Unit = {},
    expandedContent: @Composable () -> Unit
) {
    val borderStroke = BorderStroke(1.dp, ThemeColors.neutralBorder)
    val shape = RoundedCornerShape(8.dp)

    // The size animation runs over 300 ms, so the card grows or shrinks smoothly when the divider
    // sections appear or disappear instead of jumping.
    val cardModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .animateContentSize(animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing))

    // The 1 dp neutral border with 8 dp corners takes the place of a shadow, since elevation is
    // zero.
    Card(
        modifier = cardModifier,
        shape = shape,
        border = borderStroke,
        elevation = 0.dp
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title and the value are each held to one line with an ellipsis, so the
                // header keeps a fixed height whatever the text length.
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        text = fieldTitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = sectionTitleStyle().copy(color = ThemeColors.textSecondary)
                    )
                    Text(
                        text = fieldContent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = defaultTextStyle().copy(color = ThemeColors.textPrimary)
                    )
                }

                // Every captured value is a remember key, so the lambda is rebuilt whenever
                // enabled, expanding, fieldName or either callback changes; dropping a key would
                // invoke a stale callback.
                TextButton(
                    onClick = remember(enabled, expanding, onCollapse, fieldName, onExpand) {
                        {
                            // The toggle only reacts while the card is enabled
                            if (enabled) {
                                if (expanding) onCollapse(fieldName) else onExpand(fieldName)
                            }
                        }
                    }
                ) {
                    // The label follows expanding, not expanded. When the card is disabled the
                    // label is muted, but the button itself stays clickable and relies on the
                    // enabled check in onClick.
                    Text(
                        text = stringResource(if (expanding) R.string.collapse else R.string.expand),
                        style = defaultTextStyle().copy(
                            color = if (enabled) ThemeColors.textPrimary else ThemeColors.mutedContent
                        )
                    )
                }
            }

            // The disabled and expanding flags are independent, so both sections can show at once,
            // each with its own 24 dp divider.
            if (!enabled) {
                Divider(modifier = Modifier.padding(vertical = 24.dp), color = ThemeColors.neutralBorder)
                disabledContent()
            }

            if (expanding) {
                Divider(modifier = Modifier.padding(vertical = 24.dp), color = ThemeColors.neutralBorder)
                expandedContent()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel reports only onCollapse for this field and never calls onSaveUpdates.
                    DefaultButton(
                        ButtonVariant.QUATERNARY,
                        stringResource(R.string.cancel),
                        Modifier.height(48.dp).weight(1f),
                        onClick = remember(onCollapse, fieldName) {
                            { onCollapse(fieldName) }
                        }
                    )
                    // Save can be pressed only when expanded is true, and it shows loading only
                    // when expanded and highlighted are both true. For example, expanding = true
                    // with expanded = false renders the row with Save disabled.
                    DefaultButton(
                        ButtonVariant.PRIMARY,
                        stringResource(R.string.save),
                        Modifier.height(48.dp).weight(1f),
                        enabled = expanded,
                        isLoading = expanded && highlighted,
                        onClick = onSaveUpdates
                    )
                }
            }
        }
    }
}
