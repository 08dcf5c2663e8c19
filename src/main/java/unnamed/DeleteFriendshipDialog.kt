/*
 * Shows a modal card asking the user to confirm deleting the friendship with the given friend.
 * Dismissing the dialog, tapping the close icon or pressing Cancel all pop the back stack, so the
 * caller receives no result. Only Delete returns the friend to the caller through resultNavigator.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.fennenex.ccid.domain.friends.model.Friend

@Composable
fun DeleteFriendshipConfirmationDialog(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Friend>,
    friend: Friend
) {
    // The Compose Dialog calls onDismissRequest on a back press or a tap outside the card. Here
    // that pops the back stack, which has the same outcome as Cancel.
    Dialog(onDismissRequest = navigator::popBackStack) {
        // The order of the modifiers matters. clip comes before background so the white fill takes
        // the 16dp rounded corners. padding comes after background so the spacing sits inside the
        // white area.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // align(Alignment.End) moves only this icon to the right edge, while the rest of the
            // column stays centered.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(bottom = 4.dp)
                    .clickable(onClick = navigator::popBackStack)
            )
            // friend.name is passed as a format argument and is filled into the title string
            // resource.
            Text(
                modifier = Modifier.padding(bottom = 24.dp),
                text = stringResource(id = R.string.delete_friendship_confirmation_title, friend.name),
                style = Theme.current.text.subtitle.copy(
                    textAlign = TextAlign.Center
                ),
            )
            // Both buttons use weight(1f), so they split the row width equally once the 16dp gap
            // is taken out.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                DefaultButton(
                    variant = ButtonVariant.QUATERNARY,
                    text = stringResource(id = R.string.cancel),
                    modifier = Modifier
                        .height(48.dp)
                        .weight(1f),
                    onClick = navigator::popBackStack
                )
                // This is the only path that delivers a result. The dialog deletes nothing itself;
                // it hands the same Friend it received back to the screen that opened it.
                DefaultButton(
                    variant = ButtonVariant.QUATERNARY,
                    text = stringResource(id = R.string.shared_delete),
                    modifier = Modifier
                        .height(48.dp)
                        .weight(1f),
                    onClick = { resultNavigator.navigateBack(friend) }
                )
            }
        }
    }
}
