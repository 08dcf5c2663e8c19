/*
 * Exposes a float progress value, its limit and an enabled flag.
 */
package unnamed

interface FloatProgress {
    val value: Float
    val isEnabled: Boolean
    val limit: Float
}
