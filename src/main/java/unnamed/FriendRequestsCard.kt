/*
 * Renders a titled, bordered card that lists each friend request as a row with answer buttons, and
 * offers a show-more button below it. Each row's buttons report back through one callback with the
 * request, a Boolean answer and the row index. The button-state lists are indexed in parallel with
 * the request list.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Both acceptButtonState and ignoreButtonState must hold at least as many entries as
 * friendRequests; a shorter list throws IndexOutOfBoundsException when the matching row is
 * composed.
 */
@Composable
fun FriendsRequestsCard(
    friendRequests: List<FriendRequest>,
    visibleCount: Int,
    onAnswerFriendRequest: (FriendRequest, Boolean, answerIndex: Int) -> Unit,
    accent: Color,
    onShowMoreClick: () -> Unit,
    acceptButtonState: List<ButtonState>,
    ignoreButtonState: List<ButtonState>
) {
    Column {
        SectionTitle(
            stringResource(StringIds.friendRequestsTitle),
            Modifier.padding(start = 16.dp, bottom = 16.dp),
            sectionTitleStyle()
        )
        Surface(
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, CardBorderColor),
            elevation = 0.dp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            Column {
                friendRequests.forEachIndexed { index, friendRequest ->
                    FriendRequestContent(
                        avatarUrl = friendRequest.friendRequester.avatarUrl,
                        contentDescription = stringResource(StringIds.friendRequestDescription, friendRequest.friendRequester.name),
                        isSeen = friendRequest.isSeen,
                        date = friendRequest.date,
                        requestId = friendRequest.requestId,
                        accent = accent
                    ) {
                        // Both handlers make the same call, so only the Boolean passed in by
                        // FriendRequestButtons tells accept apart from ignore; the index lets the
                        // caller update the matching button-state entry.
                        FriendRequestButtons(
                            { onAnswerFriendRequest(friendRequests[index], it, index) },
                            { onAnswerFriendRequest(friendRequests[index], it, index) },
                            ignoreButtonState[index],
                            acceptButtonState[index]
                        )
                    }
                    // Dividers go only between rows: with three requests, rows 0 and 1 get one and
                    // the last row none.
                    if (index < friendRequests.size - 1) {
                        Divider(modifier = Modifier.padding(start = 16.dp))
                    }
                }
            }
        }
        // Offer more only when there are more requests than the ones listed
        if (visibleCount > friendRequests.size) {
            // With visibleCount 5 and three requests listed, the button shows; with visibleCount 3
            // it is hidden.
            AppButton(
                ButtonVariant.QUATERNARY,
                stringResource(StringIds.showMore),
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .height(48.dp),
                onClick = onShowMoreClick
            )
        }
    }
}
