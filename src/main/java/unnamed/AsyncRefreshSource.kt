/*
 * Declares a suspending source that checks, transforms and refreshes data.
 */
package unnamed

internal interface AsyncRefreshSource<T : Any> {
    suspend fun shouldUpdate(currentData: T): Boolean

    suspend fun transform(currentData: T): T

    suspend fun refresh()
}
