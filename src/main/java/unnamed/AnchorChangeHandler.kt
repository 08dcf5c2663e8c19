/*
 * Receives the previous target value and both old and new anchor maps.
 */
package unnamed

interface AnchorChangeHandler<T> {
    fun onAnchorsChanged(previousTargetValue: T, previousAnchors: Map<T, Float>, newAnchors: Map<T, Float>)
}
