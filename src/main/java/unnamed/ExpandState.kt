/*
 * A sealed state type whose single object case, Collapsed, is a singleton compared by identity.
 */
package unnamed

sealed class ExpandState {
    object Collapsed : ExpandState()
}
