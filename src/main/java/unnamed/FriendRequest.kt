/*
 * Immutable value describing one friend request, its requester and seen state.
 */
package unnamed

import com.fennenex.ccid.domain.friends.model.Friend

data class FriendRequest(
    val friendRequester: Friend,
    val date: String,
    val isSeen: Boolean,
    val requestId: String,
    val ccidApp: AppVariant
)
