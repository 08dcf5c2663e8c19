/*
 * Suspending lock contract, where lock and unlock each take an optional owner that defaults to
 * null.
 */
package unnamed

interface Mutex {
    suspend fun lock(owner: Any? = null)

    fun unlock(owner: Any? = null)
}
