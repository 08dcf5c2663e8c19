/*
 * A Feature variant that always reports itself as disabled.
 */
package unnamed

open class DisabledFeature : Feature() {
    override fun isEnabled(): Boolean = false
}
