/*
 * Runs a single ApolloQuery through the injected Apollo client and returns the response.
 */
package unnamed

import com.apollographql.apollo3.ApolloClient

class ApolloQueryRunner(private val apolloClient: ApolloClient) {
    suspend fun executeQuery(): ApiResponse<ApolloQuery.Data> {
        return apolloClient.query(ApolloQuery()).execute()
    }
}
