/*
 * Two-valued lock status, either locked or unlocked, with no other states.
 */
package unnamed

enum class LockState {
    LOCKED,

    UNLOCKED
}
