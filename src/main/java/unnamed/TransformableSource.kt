/*
 * Exposes data as a Flow and applies suspending transforms to it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

internal interface TransformableSource<T> {
    suspend fun transformData(transform: suspend (T) -> T): T
    fun getData(): Flow<T>
}
