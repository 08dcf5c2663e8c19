package unnamed

class SessionApi(
    private val apolloClient: vn
) {
    /**
     * The two mutations go through I; only query uses M.
     */
    suspend fun mutate(mutationInput: MutationInput): ao<Mutation.Data> {
        return apolloClient
            .I(Mutation(mutationInput))
            .a()
    }

    suspend fun deleteSession(deleteSessionInput: DeleteSessionInput): ao<DeleteSession.Data> {
        return apolloClient
            .I(DeleteSession(deleteSessionInput))
            .a()
    }

    suspend fun query(): ao<Query.Data> {
        return apolloClient
            .M(Query())
            .a()
    }
}
