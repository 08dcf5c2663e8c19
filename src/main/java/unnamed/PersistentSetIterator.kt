/*
 * Walks a set's elements by links: each element's node in the map yields the next element,
 * stopping after map.size steps.
 */
package unnamed

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentSetIterator<E>(
    private var nextElement: Any?,
    private val map: Map<E, PersistentSetNode>
) : Iterator<E> {

  private var visitedCount: Int = 0

  fun checkHasNext() {
    if (!hasNext()) {
      throw NoSuchElementException()
    }
  }

  override fun hasNext(): Boolean = visitedCount < map.size

  @Suppress("UNCHECKED_CAST")
  override fun next(): E {
    checkHasNext()
    val next = nextElement
    visitedCount++
    val node = map[next]
        ?: throw ConcurrentModificationException("Hash code of an element ($next) " +
            "has changed after it was added to the persistent set.")
    // Advances only once the current element's node is found. A missing node means its hash
    // changed, reported as concurrent modification.
    nextElement = node.next()
    return next as E
  }
}
