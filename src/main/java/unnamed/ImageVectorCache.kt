/*
 * Caches ImageVector entries by theme and resource id. Each entry is held only through a weak
 * reference, so the garbage collector may reclaim it at any time. prune then removes entries that
 * were collected or that a configuration change makes stale.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import java.lang.ref.WeakReference

class ImageVectorCache {
    private val entries = HashMap<Key, WeakReference<ImageVectorEntry>>()
    /**
     * Returns null both for a missing key and for a collected entry. A collected entry stays in
     * the map until prune or clear runs.
     */
    operator fun get(key: Key): ImageVectorEntry? = entries[key]?.get()
    operator fun set(key: Key, imageVectorEntry: ImageVectorEntry) {
        entries[key] = WeakReference(imageVectorEntry)
    }

    // Drops entries that were collected or that depend on the changed configuration.
    fun prune(configChanges: Int) {
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        val itr = entries.iterator()
        while (itr.hasNext()) {
            val (_, imageVectorEntryRef) = itr.next()
            val imageVectorEntry = imageVectorEntryRef.get()
            if (imageVectorEntry == null || Configuration.needNewResources(configChanges, imageVectorEntry.configFlags)) {
                itr.remove()
            }
        }
    }

    fun clear() {
        entries.clear()
    }

    /** The cache entry. */
    data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)

    /** The cache key. */
    data class Key(val theme: Resources.Theme, val id: Int)
}
