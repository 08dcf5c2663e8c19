/*
 * Annotations that match exactly one qualified name. Looking up that name returns RESOLVED and any
 * other name returns null. isEmpty reports false even though iteration yields nothing.
 */
package unnamed

class SingleFqNameAnnotations(private val fqNameToMatch: FqName) : Annotations {
    override fun hasAnnotation(fqName: FqName) = super.hasAnnotation(fqName)

    override fun findAnnotation(fqName: FqName): ResolvedAnnotationDescriptor? {
        return when (fqName) {
            fqNameToMatch -> ResolvedAnnotationDescriptor.RESOLVED
            else -> null
        }
    }

    override fun isEmpty(): Boolean = false

    override fun iterator(): Iterator<AnnotationDescriptor> = listOf<AnnotationDescriptor>().iterator()
}
