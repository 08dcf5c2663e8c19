/*
 * Adds conversion to a vectorized spec through a value converter on top of MotionSpec.
 */
package unnamed

interface ConvertibleState<T : Any> : MotionSpec<T> {
    fun <V : VectorValue> toAnimationState(converter: ValueConverter<T, V>): VectorizedSpec<V>
}
