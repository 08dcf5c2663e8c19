package unnamed

import java.util.LinkedHashSet

/**
 * Returns a set containing all elements of the original set except the given [element].
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size))
    var removed = false
    // Once the element has been dropped, the flag short-circuits the equality test for the
    // remaining elements.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/**
 * Returns a set containing all elements from the original set along with the given [element].
 *
 * The returned set is ordered such that the elements of the original set come first, followed by
 * the [element] if it is not already present in the original set.
 */
public operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    // If the element is already present, add does nothing and it keeps its original position.
    result.add(element)
    return result
}
/**
 * Returns a set containing all elements of the original set except the given [elements].
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.convertToSetForSetOperationWith()
    // An empty removal collection still yields a copy, never the receiver itself.
    if (other.isEmpty())
        return this.toSet()
    if (other is Set) return this.filterNotTo(LinkedHashSet<T>()) { it in other }
    val result = LinkedHashSet<T>(this)
    result.removeAll(other)
    return result
}

/**
 * Returns a set containing all elements from the original set along with the given [elements].
 *
 * The returned set is ordered such that the elements of the original set come first, followed by
 * the [elements] if they are not already present in the original set.
 */
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // When the size of elements is unknown, capacity assumes double the receiver; receiver of 4
    // plus a sized list of 3 gives mapCapacity(7).
    val result = LinkedHashSet<T>(mapCapacity(elements.sizeOrNull()?.let { this.size + it } ?: this.size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}
