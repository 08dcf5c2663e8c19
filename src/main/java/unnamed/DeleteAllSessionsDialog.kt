/*
 * Shows a modal dialog asking the user to confirm deleting all sessions. Dismissing it, tapping
 * the close icon or pressing cancel only pops the back stack and sends no result. Confirm sends
 * true back to the caller through the result navigator. The card is a centred column holding the
 * close icon, the title, the message and a row of two buttons.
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

@Composable
fun DeleteAllSessionsDialog(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean?>
) {

    // Fires on a back press or a tap outside the card, and like cancel it leaves without a result.
    Dialog(
        onDismissRequest = {
            navigator.popBackStack()
        }
    ) {
        // Clip comes before background so the white fill follows the 16dp rounded corners, and
        // padding comes after it so the 16dp inset is white too.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // align(End) overrides the column's centring so the icon sits at the end edge. Because
            // clickable follows padding, the 4dp gap below the icon is not part of the tap target.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(bottom = 4.dp)
                    .clickable {
                        navigator.popBackStack()
                    }
            )
            // The shared title style is copied with centre alignment so a title that wraps stays
            // centred like the message below it.
            TitleText(
                text = stringResource(StringRes2.deleteAllSessionsTitle),
                modifier = Modifier
                    .padding(bottom = 8.dp),
                style = titleTextStyle().copy(textAlign = TextAlign.Center)
            )
            Text(
                text = stringResource(StringRes2.deleteAllSessionsMessage),
                modifier = Modifier
                    .padding(bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(color = MessageTextColor)
            )
            // spacedBy keeps 16dp between the buttons and weight(1f) on each splits the rest
            // evenly, so on a 300dp-wide row each button gets (300 - 16) / 2 = 142dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically

            ) {
                DefaultButton(
                    variant = ButtonVariant.QUATERNARY,
                    text = stringResource(StringRes2.cancel),
                    modifier = Modifier
                        .height(48.dp)
                        .weight(1f),
                    onClick = {
                        navigator.popBackStack()
                    }
                )
                // navigateBack(result = true) both returns the result and closes this destination, so
                // it does not also call popBackStack (a bare true is navigateBack(onlyIfResumed), which
                // returns no result).
                DefaultButton(
                    variant = ButtonVariant.PRIMARY,
                    text = stringResource(StringRes2.confirm),
                    modifier = Modifier
                        .height(48.dp)
                        .weight(1f),
                    onClick = {
                        resultNavigator.navigateBack(result = true)
                    }
                )
            }
        }
    }
}
