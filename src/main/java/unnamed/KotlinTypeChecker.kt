/*
 * Builds a TypeCheckerState from the given flags and collaborators, supplying defaults for the
 * context, preparator and refiner, and always passing true as the third argument.
 */
package unnamed

fun createTypeChecker(
    allowErrorTypes: Boolean,
    allowFlexible: Boolean = true,
    typeSystemContext: TypeSystemContext = TypeSystemContextImpl,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default,
): TypeCheckerState {
    return TypeCheckerState(
        allowErrorTypes,
        allowFlexible,
        true,
        typeSystemContext,
        kotlinTypePreparator,
        kotlinTypeRefiner
    )
}
