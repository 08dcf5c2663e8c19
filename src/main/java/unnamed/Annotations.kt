/*
 * Holds a set of annotation descriptors that can be queried by qualified name. By default a lookup
 * scans the iteration for the first descriptor with an equal fqName, and hasAnnotation relies on
 * that lookup.
 */
package unnamed

public interface Annotations : Iterable<AnnotationDescriptor> {

    public fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    public fun findAnnotation(fqName: FqName): AnnotationDescriptor? = firstOrNull { it.fqName == fqName }

    public fun isEmpty(): Boolean

    public companion object {
        public val EMPTY: Annotations = object : Annotations {
            override fun findAnnotation(fqName: FqName): Nothing? = null

            override fun isEmpty(): Boolean = true

            override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()

            override fun toString(): String = "EMPTY"
        }

        /**
         * An empty list returns the single shared EMPTY instance, so no empty ListAnnotations is
         * created.
         */
        public fun create(annotations: List<AnnotationDescriptor>): Annotations = if (annotations.isEmpty()) EMPTY else ListAnnotations(annotations)
    }
}
