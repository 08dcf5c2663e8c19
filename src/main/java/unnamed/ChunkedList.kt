/*
 * Describes a list stored as runs. Each Chunk covers size consecutive indices from startIndex with
 * one value, and Chunk rejects negative starts and empty runs.
 */
package unnamed

interface ChunkedList<out T> {
    val size: Int

    fun get(index: Int): Chunk<T>

    fun forEachRange(fromIndex: Int, toIndex: Int, block: (Chunk<T>) -> Unit)

    class Chunk<out T>(val startIndex: Int, val size: Int, val value: T) {
        init {
            require(startIndex >= 0) { "startIndex should be >= 0, but was $startIndex" }
            require(size > 0) { "size should be >0, but was $size" }
        }
    }
}
