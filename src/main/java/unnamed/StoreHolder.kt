/*
 * Holds one Store, created with the holder and never replaced.
 */
package unnamed

class StoreHolder {
    val store = Store()
}
