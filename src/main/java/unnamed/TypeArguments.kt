/*
 * Splits a type's flat argument list among a classifier and the classes it is inner to, and
 * collects the type parameters a classifier can see. The chain is built from the innermost
 * classifier outward. Each inner class takes its declared number of arguments starting at a
 * running index, and the first class that is not inner takes all remaining arguments.
 * collectTypeParameters adds captured copies of enclosing function and class parameters after the
 * declared ones.
 */
package unnamed

internal fun KotlinType.classifierTypeOf(): PossiblyInnerType? =
    buildOuterTypeChain(this, constructor.declarationDescriptor as? ClassifierDescriptorWithTypeParameters, 0)

private fun buildOuterTypeChain(kotlinType: KotlinType, classifier: ClassifierDescriptorWithTypeParameters?, index: Int): PossiblyInnerType? {
    // A missing or error classifier gives null; on a recursive call this simply ends the chain
    // with no outer part.
    if (classifier == null || ErrorUtils.isError(classifier)) return null
    val innerIndex = index + classifier.declaredTypeParameters.size
    if (!classifier.isInner) {
        if (innerIndex != kotlinType.arguments.size) {
            // result is not used
            DescriptorUtils.isLocal(classifier)
        }
        return PossiblyInnerType(classifier, kotlinType.arguments.subList(index, kotlinType.arguments.size), null)
    } else {
        // Example: Outer<A> holds inner Inner<B, C>, and the arguments are [B, C, A]. Inner takes
        // indices 0 to 2, which is [B, C], then recurses with index 2, and Outer, which is not
        // inner, takes [A].
        return PossiblyInnerType(
            classifier,
            kotlinType.arguments.subList(index, innerIndex),
            buildOuterTypeChain(kotlinType, classifier.containingDeclaration as? ClassifierDescriptorWithTypeParameters, innerIndex)
        )
    }
}

fun TypeParameterDescriptor.createTypeParameter(declaration: DeclarationDescriptor, index: Int): CapturedTypeParameterDescriptor =
    CapturedTypeParameterDescriptor(this, declaration, index)

fun ClassifierDescriptorWithTypeParameters.collectTypeParameters(): List<TypeParameterDescriptor> {
    val declaredTypeParameters = this.declaredTypeParameters
    // A class that is neither inner nor declared inside a callable sees only its own parameters.
    if (!isInner && containingDeclaration !is CallableDescriptor) return declaredTypeParameters

    // Containers are taken while they are callables; constructors are skipped, so their type
    // parameters are not captured.
    val containingTypeParameters = parents
        .takeWhile { it is CallableDescriptor }
        .filter { it !is ConstructorDescriptor }
        .flatMap { (it as CallableDescriptor).typeParameters.asSequence() }
        .toList()

    val realTypeParameters =
        (parents.firstOrNull { it is ClassDescriptor } as? ClassDescriptor)?.typeConstructor?.parameters ?: emptyList()

    // If nothing outside was found, the declared list is returned unchanged.
    if (containingTypeParameters.isEmpty() && realTypeParameters.isEmpty()) return this.declaredTypeParameters

    val typeParameters =
        (containingTypeParameters + realTypeParameters).map { parameter -> parameter.createTypeParameter(this, declaredTypeParameters.size) }
    return declaredTypeParameters + typeParameters
}
