/*
 * Wraps friend-related GraphQL operations. Each call builds one operation, executes it on the
 * injected client and returns its ApiResponse unchanged, with nothing cached or combined between
 * calls.
 */
package unnamed

class FriendshipMutations @javax.inject.Inject constructor(
    @JvmField val apolloClient: GraphQlClient
) {
    suspend fun markFriendRequestsSeen(): ApiResponse<MarkFriendRequestsSeenMutation.Data> {
        return apolloClient.mutation(MarkFriendRequestsSeenMutation()).execute()
    }

    /**
     * Sent as a query, not a mutation, unlike the other three calls.
     */
    suspend fun fetchFriendRequests(): ApiResponse<FriendRequestsQuery.Data> {
        return apolloClient.query(FriendRequestsQuery()).execute()
    }

    suspend fun confirmFriendRequest(
        confirmFriendRequestInput: ConfirmFriendRequestInput,
    ): ApiResponse<ConfirmFriendRequestMutation.Data> {
        return apolloClient.mutation(ConfirmFriendRequestMutation(confirmFriendRequestInput)).execute()
    }

    suspend fun deleteFriendship(deleteFriendshipInput: DeleteFriendshipInput): ApiResponse<DeleteFriendshipMutation.Data> {
        return apolloClient.mutation(DeleteFriendshipMutation(deleteFriendshipInput)).execute()
    }
}
