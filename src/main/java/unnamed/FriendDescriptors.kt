/*
 * A key that pairs Friend with a bundle serializer built for its class.
 */
package unnamed

import com.fennenex.ccid.domain.friends.model.Friend

val FRIEND_DESCRIPTOR: DescriptorKey<Friend> = DescriptorKey(FriendBundleSerializer(Friend::class.java))
