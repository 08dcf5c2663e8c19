/*
 * Unwraps one layer of DestinationWrapper to its original and returns any other destination
 * unchanged.
 */
package unnamed

fun <T> Destination<T>.originalDestination(): Destination<T> = if (this is DestinationWrapper<T>) {
    original
} else {
    this
}
