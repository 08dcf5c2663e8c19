/*
 * Turns each reported hierarchy or visibility problem into an immediate IllegalStateException from
 * error, naming the class or declaration.
 */
package unnamed

object IncompleteHierarchyReporter : HierarchyErrorListener {

    override fun onIncompleteHierarchy(descriptor: ClassDescriptor, unresolvedSuperClasses: List<String>) {
        error("Incomplete hierarchy for class ${descriptor.name}, unresolved classes $unresolvedSuperClasses")
    }

    override fun onVisibilityError(descriptor: DeclarationDescriptor) {
        error("Cannot infer visibility for $descriptor")
    }
}
