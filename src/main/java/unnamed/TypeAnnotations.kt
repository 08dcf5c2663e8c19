/*
 * Replaces an ic9's annotations attribute. Passing the same instance returns the receiver;
 * otherwise the old attribute is removed, and a new one is added only for non-empty annotations.
 */
package unnamed

fun Annotations.typeWithAnnotations(): ic9 = TypeAnnotationPlatform.a(this)

fun ic9.replaceAnnotations(
    newAnnotations: Annotations
): ic9 {
    if (annotations === newAnnotations) return this

    var result = this

    val oldAnnotation = annotationsAttribute
    if (oldAnnotation != null) {
        // A null result from the removal keeps the previous value.
        result = removeAttribute(oldAnnotation) ?: result
    }

    if (newAnnotations.iterator().hasNext() || !newAnnotations.isEmpty()) {
        result = result.addAttribute(
            AnnotationsAttribute(
                newAnnotations
            )
        )
    }

    return result
}
