package unnamed

/**
 * A single index can produce several placeables, so a list is returned.
 */
internal interface LazyMeasurable : MeasuringScope {
    /**
     * Measures the item at [index] with the given [constraints].
     *
     * @param index individual item index to be measured.
     * @param constraints the constraints used when measuring.
     */
    fun measureItems(
        index: Int,
        constraints: Long,
    ): List<ItemPlaceable>
}
