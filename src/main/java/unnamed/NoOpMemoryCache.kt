/*
 * A MemoryCacheStore that stores nothing: lookups always return null, and writes and trimming are
 * ignored.
 */
package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

internal class NoOpMemoryCache : MemoryCacheStore {

  override fun get(key: MemoryCache.Key) = null

  override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) { }

  override fun trimMemory(level: Int) { }
}
