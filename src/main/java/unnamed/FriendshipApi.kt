/*
 * Declares suspending friendship operations whose results all come back as a LoginOutcome
 * parameterized by a success type and LoginErrorCode.
 */
package unnamed

interface FriendshipApi{
    suspend fun confirmFriendship(confirmFriendshipRequestInput: ConfirmFriendshipRequestInput): LoginOutcome<Unit, LoginErrorCode>

    suspend fun getFriendList(): LoginOutcome<FriendshipsInfo, LoginErrorCode>

    suspend fun removeFriend(friendId: String): LoginOutcome<Unit, LoginErrorCode>

    suspend fun cancelFriendRequest(): LoginOutcome<Unit, LoginErrorCode>
}
