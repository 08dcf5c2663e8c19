/*
 * Works out how many leading characters of a path form its root, using the platform separator: a
 * lone leading separator, a doubled separator plus two names, or a prefix ending in a colon. A
 * path is absolute when that root is non-empty.
 */
package unnamed

import java.io.File

fun getRootLength(path: String): Int {
    val slash = path.indexOf(File.separatorChar)
    if (slash == 0) {
        if (path.length > 1 && path[1] == File.separatorChar) {
            val secondSlash = path.indexOf(File.separatorChar, startIndex = 2)
            if (secondSlash >= 0) {
                // For example, with '/' the path "//host/share/x" has secondSlash 6 and finalSlash
                // 12, so it returns 13. "//host" has no second separator and returns 1.
                val finalSlash = path.indexOf(File.separatorChar, startIndex = secondSlash + 1)
                if (finalSlash >= 0) {
                    return finalSlash + 1
                }
                return path.length
            }
        }
        return 1
    }
    if (slash > 0 && path[slash - 1] == ':') {
        return slash + 1
    }
    if (slash == -1 && path.contains(':')) {
        return path.length
    }
    return 0
}

fun File.isAbsolutePath(): Boolean = getRootLength(this.path) > 0
