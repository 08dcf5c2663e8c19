package unnamed

// A small cache that stores the last loaded typefaces
internal class TypefaceCache {
  val lock = Locks.createLock()
  private val cache = LruCache<TypefaceRequest, TypefaceResult>(16)

  fun loadTypeface(
    typefaceRequest: TypefaceRequest,
    resolveTypeface: ((TypefaceResult) -> Unit) -> TypefaceResult
  ): ValueHolder<Any> {
    synchronized(lock) {
      // Check if we have cached already this typeface
      cache[typefaceRequest]?.let {
        // If it's cacheable, return it
        if (it.isCacheable) return it
        // Otherwise remove it from cache
        cache.remove(typefaceRequest)
      }
    }

    // Resolved outside the lock so a slow load blocks no other lookups; two callers may resolve
    // the same request.
    val resolved =
      try {
        // The resolver can report a result through this callback, which takes the lock on its own.
        resolveTypeface { result ->
          synchronized(lock) {
            if (result.isCacheable) {
              // If the result is cacheable, add it to the cache map
              cache.put(typefaceRequest, result)
            } else {
              // Otherwise remove it from the cache
              cache.remove(typefaceRequest)
            }
          }
        }
      } catch (exception: Exception) {
        throw IllegalStateException("Could not load font", exception)
      }
    synchronized(lock) {
      // Update cache map for cacheable results
      if (cache[typefaceRequest] == null && resolved.isCacheable) {
        cache.put(typefaceRequest, resolved)
      }
    }
    return resolved
  }
}
