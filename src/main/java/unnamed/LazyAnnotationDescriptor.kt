/*
 * Exposes an annotation's arguments as a map with at most one entry. That entry is the mapped
 * first argument under the value name. The map is empty when the mapping gives null.
 */
package unnamed

class LazyAnnotationDescriptor(
    annotation: ClassDescriptorView,
    c: ResolveContext
) : BaseAnnotationDescriptor(c, annotation, KnownNames.Annotations.describedAnnotation) {
    override val allValueArguments: Map<ArgumentName, ArgumentValue<*>> by c.storage().lazyValue() {
        AnnotationArgumentMapper.mapArgument(firstArgument())?.let {
            mapOf(AnnotationArgumentNames.valueName() to it)
        }.orEmpty()
    }
}
