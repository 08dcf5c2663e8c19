package unnamed

/**
 * Each mutator returns a MutableCollectionList, so callers should keep the returned value. Unlike
 * Kotlin's filter, filter here removes the elements that match. For many changes, use builder() to
 * get a plain MutableList and call build() to get a list back.
 */
interface MutableCollectionList<E> : SubListable<E>, ListLike {
    /**
     * Adds [element] to the [MutableCollectionList].
     *
     * @param element the element to add to the list.
     */
    fun add(element: E): MutableCollectionList<E>

    /**
     * Remove all elements from this collection that are in [elements].
     *
     * @param elements The elements to be removed from this list.
     */
    fun removeAll(elements: Collection<E>): MutableCollectionList<E>

    /**
     * Remove all elements in this collection that satisfy [predicate].
     *
     * @param predicate The predicate an element must satisfy in order to be removed.
     */
    fun filter(predicate: (E) -> Boolean): MutableCollectionList<E>

    /**
     * Inserts [element] in the list before the element at [index].
     *
     * @param index the index of the element to add the element before.
     * @param element the element to be added.
     */
    fun add(index: Int, element: E): MutableCollectionList<E>

    /**
     * Add all the [elements] to this at the end of the list.
     *
     * @param elements all elements to be added to the list.
     */
    fun addAll(elements: Collection<E>): MutableCollectionList<E>

    /**
     * Remove the element at [index] from the list.
     *
     * @param index the index of the element to remove.
     */
    fun removeAt(index: Int): MutableCollectionList<E>

    /**
     * Remove the [element] from the list.
     *
     * @param element the element that should be removed.
     */
    fun remove(element: E): MutableCollectionList<E>

    /**
     * Set the element at [index] in the list to [element].
     *
     * @param index the index of the element that should be replaced.
     * @param element the new element.
     */
    operator fun set(index: Int, element: E): MutableCollectionList<E>

    /**
     * Returns a [Builder] for this list.
     */
    fun builder(): Builder<E>

    /**
     * A mutable list that can be turned back into a [MutableCollectionList].
     */
    interface Builder<E> : MutableList<E> {
        /**
         * Build the resulting list.
         */
        fun build(): MutableCollectionList<E>
    }
}
