/*
 * Declares a lookup that resolves a back-stack entry id to its EntryStore.
 */
package unnamed

interface BackStackEntryProvider {
    fun getBackStackEntry(backStackEntryId: String): EntryStore
}
