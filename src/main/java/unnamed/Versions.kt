/*
 * Supplies defaultVersion, building a new or4(1, 9, 24) on every read instead of caching one.
 */
package unnamed

object Versions {
    @JvmStatic
    val defaultVersion: or4
        get() = or4(1, 9, 24)
}
