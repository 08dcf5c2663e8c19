/*
 * Declares a node modifier with an attachment flag and a Long-based measure step.
 */
package unnamed

interface MeasureModifier : NodeModifier {
    val isAttached: Boolean
    fun MeasuringScope.measure(
        measurable: MeasurableNode,
        constraints: Long
    ): Long
}
