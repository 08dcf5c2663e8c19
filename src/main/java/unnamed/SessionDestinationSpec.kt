/*
 * Declares a destination contract that adds a ScreenSpec to BaseSpec.
 */
package unnamed

interface SessionDestinationSpec : BaseSpec {

    val spec: ScreenSpec
}
