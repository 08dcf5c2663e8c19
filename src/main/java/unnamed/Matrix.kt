/*
 * Checks whether a flat row-major 4x4 float array equals the identity matrix.
 */
package unnamed

fun FloatArray.isIdentity(): Boolean {
    val n = 4
    for (i in 0..<n) {
        for (j in 0..<n) {
            val expected = if (i == j) 1f else 0f
            if (this[i * n + j] != expected) return false
        }
    }
    return true
}
