/*
 * Renders the action row for a pending friend request from two button states. While neither state
 * is SUCCESS, it shows an ignore button and an accept button side by side, and each shows loading
 * when its own state is LOADING. Once either state is SUCCESS, the row shows a single full-width
 * feedback button whose click does nothing.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fennenex.afinadorlite.R as StringsR

@Composable
fun FriendRequestButtons(
    onRequestAccepted: (Boolean) -> Unit,
    onRequestIgnored: (Boolean) -> Unit,
    ignoreButtonState: ButtonState,
    acceptButtonState: ButtonState
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 16.dp,
            )
    ) {
        // Accept success is checked first, so when both states are SUCCESS only the positive
        // message appears.
        if (acceptButtonState == ButtonState.SUCCESS) {
            DefaultButton(
                variant = ButtonVariant.POSITIVE_FEEDBACK,
                text = stringResource(id = StringsR.string.success_message),
                modifier = Modifier
                    .animateContentSize()
                    .height(48.dp)
                    .fillMaxWidth(),
                iconRes = R.drawable.ic_check,
                iconTint = AppThemeColors.Positive.positive50,
                onClick = {}
            )
            // Row is inline, so this return leaves FriendRequestButtons itself and skips every
            // later button.
            return
        }

        if (ignoreButtonState == ButtonState.SUCCESS) {
            DefaultButton(
                variant = ButtonVariant.NEUTRAL_FEEDBACK,
                text = stringResource(id = StringsR.string.ignored_message),
                modifier = Modifier
                    .animateContentSize()
                    .height(48.dp)
                    .fillMaxWidth(),
                onClick = {}
            )
            // Same early exit as above, leaving the neutral message as the row's only child.
            return
        }

        // Both action buttons use weight 1f, so they split the width left after the 16dp gap
        // equally. The ignore button always passes false to its callback and accept always passes
        // true.
        DefaultButton(
            variant = ButtonVariant.GHOST,
            text = stringResource(id = StringsR.string.ignore),
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            isLoading = ignoreButtonState == ButtonState.LOADING,
            onClick = { onRequestIgnored(false) }
        )

        DefaultButton(
            variant = ButtonVariant.QUATERNARY,
            text = stringResource(id = StringsR.string.accept),
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            isLoading = acceptButtonState == ButtonState.LOADING,
            onClick = { onRequestAccepted(true) }
        )
    }
}
