/*
 * Declares two choices, Restart and Reverse, which carry no data or behaviour.
 */
package unnamed

enum class RestartOrReverse {
    Restart,
    Reverse,
}
