/*
 * A tuning provider that also reports whether it is enabled.
 */
package unnamed

interface Toggleable : TuningProvider {
    val isEnabled: Boolean
}
