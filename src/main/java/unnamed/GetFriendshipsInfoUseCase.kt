package unnamed

/**
 * Use case that returns the current user's friends and the friend requests from users who are not friends yet.
 * @param ioDispatcher the dispatcher to be performed on
 * @param repository the repository from which [FriendshipsInfo] are taken
 */
class GetFriendshipsInfoUseCase @javax.inject.Inject constructor(
    ioDispatcher: kotlinx.coroutines.CoroutineDispatcher,
    private val repository: FriendshipApi,
) : UseCase<Unit, LoginOutcome<FriendshipsInfo, LoginErrorCode>>(ioDispatcher) {
    override suspend fun execute(params: Unit): LoginOutcome<FriendshipsInfo, LoginErrorCode> {
        return when (val result = repository.getFriendList()) {
            is OkResult<FriendshipsInfo> -> {
                val friendshipsInfo = result.value
                // Drops requests from users already in friends. For example, friends {A} with
                // requests from A and B leaves only B's request.
                val filteredFriendRequestList = friendshipsInfo.friendRequests.filter {
                    friendshipsInfo.friends.contains(it.friendRequester).not()
                }

                // copy keeps friends and the other fields as returned by the repository.
                OkResult(friendshipsInfo.copy(friendRequests = filteredFriendRequestList))
            }
            is ErrorResult<LoginErrorCode> -> result
        }
    }
}
