/*
 * Pairs a list of friends with a list of friend requests in one value.
 */
package unnamed

import com.fennenex.ccid.domain.friends.model.Friend

data class FriendshipsInfo(
    val friends: List<Friend>,
    val friendRequests: List<FriendRequest>
)
