/*
 * Renders notifications as one bordered, full-width card, or an empty-state view when the list is
 * empty. Each notification becomes a NotificationItem stacked in a column, with dividers only
 * between items, and every item receives the same id and click callback.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun NotificationCard(
  notificationList: List<Notification>,
  id: Long,
  onItemClick: () -> Unit
) {
  if (notificationList.isEmpty())
    EmptyNotifications()
  else {
    Card(
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      RoundedCornerShape(8.dp),
      border = BorderStroke(1.dp, ThemeColors.neutralBorder),
      elevation = 0.dp
    ) {
      Column(
        verticalArrangement = Arrangement.Top
      ) {
        // isSeen is true for every status except UNSEEN.
        notificationList.forEachIndexed { index: Int, notification: Notification ->
          NotificationItem(
            icon = notification.image,
            text = notification.message,
            isSeen = notification.seen != NotificationStatus.UNSEEN,
            notificationDate = notification.date,
            sourceApp = notification.ccidApp,
            id = id,
            onClick = onItemClick
          )
          // Comparing with lastIndex skips the divider after the final item; with three items,
          // dividers follow indices 0 and 1 only.
          if (index < notificationList.lastIndex)
            Divider(
              modifier = Modifier.padding(start = 16.dp)
            )
        }
      }
    }
  }
}
