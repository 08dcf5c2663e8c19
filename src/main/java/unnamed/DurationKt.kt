/*
 * Adds the two values read from spec and scales them by 1,000,000, so 2 + 3 gives 5,000,000.
 */
package unnamed

fun durationNanos(
    spec: ws9,
    initialValue: jk,
    targetValue: jk,
    initialVelocity: jk
): Long {
    return (spec.b() + spec.c()) * 1000000L
}
