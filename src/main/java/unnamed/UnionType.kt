/*
 * Combines two type substitutions, with the first taking priority. A lookup tries first and falls
 * back to second. Annotation filtering and top-level preparation run through first, then second.
 * Each captured-type check is true if either side reports it. union returns the other side when
 * one side is empty, so a UnionType only ever wraps two non-empty substitutions.
 */
package unnamed

class UnionType private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution,
) : TypeSubstitution() {
    override fun hasCapturedTypes(): Boolean = first.hasCapturedTypes() || second.hasCapturedTypes()

    companion object {
        @JvmStatic
        fun union(
            first: TypeSubstitution,
            second: TypeSubstitution,
        ): TypeSubstitution =
            when {
                // If both sides are empty, second is returned, and it is empty too.
                first.isEmpty() -> second
                second.isEmpty() -> first
                else -> UnionType(first, second)
            }
    }

    override fun hasContravariantCapturedTypes(): Boolean =
        first.hasContravariantCapturedTypes() || second.hasContravariantCapturedTypes()

    override fun filterAnnotations(annotations: Annotations): Annotations = second.filterAnnotations(first.filterAnnotations(annotations))

    override fun get(key: KotlinType): TypeProjection? {
        val firstValue = first[key]
        // A non-null result from first wins even when second also maps the key. Second is asked
        // only when first returns null.
        return firstValue ?: second[key]
    }

    /**
     * Empty inputs are never wrapped, so a union always reports non-empty.
     */
    override fun isEmpty(): Boolean = false

    override fun prepareTopLevelType(
        topLevelType: KotlinType,
        position: Position,
    ): KotlinType =
        second.prepareTopLevelType(
            first.prepareTopLevelType(topLevelType, position),
            position,
        )
}
