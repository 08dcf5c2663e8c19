/*
 * Combines a strong and a weak cache. a passes the trim level to both caches, b tries the strong
 * cache before the weak one, and c writes only to the strong cache.
 */
package unnamed

import coil.memory.MemoryCache

internal class TwoTierMemoryCache(
    private val strongMemoryCache: StrongMemoryCache,
    private val weakMemoryCache: WeakMemoryCache,
) : MemoryCache {

    override fun a(i: Int) {
        strongMemoryCache.trimMemory(i)
        weakMemoryCache.trimMemory(i)
    }

    override fun b(key: MemoryCache.Key): MemoryCache.b? {
        return strongMemoryCache.get(key) ?: weakMemoryCache.get(key)
    }

    /**
     * Before storing, the key's extras and the value's b() map are passed through toImmutableMap.
     */
    override fun c(key: MemoryCache.Key, value: MemoryCache.b) {
        strongMemoryCache.set(
            key.copy(extras = key.extras.toImmutableMap()),
            value.a(),
            value.b().toImmutableMap(),
        )
    }
}
