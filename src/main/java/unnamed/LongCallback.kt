/*
 * Extends MeasurePolicy with a callback that receives each position as a Long.
 */
package unnamed

interface LongCallback : MeasurePolicy {
    fun onPositionChanged(position: Long)
}
