/*
 * Combines a delegated Density with a fixed layout direction into a MeasureScope.
 */
package unnamed

class DensityWithDirection(
    density: Density,
    override val layoutDirection: LayoutDirection
) : MeasureScope, Density by density
