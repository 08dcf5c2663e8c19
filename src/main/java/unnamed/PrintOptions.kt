/*
 * A settings contract of mutable flags, renderers and filters, plus a few read-only values that
 * implementations supply or compute.
 */
package unnamed

interface PrintOptions {
    var withDefaultValues: Boolean
    var includeAnnotationArguments: Boolean
    var includeEmptyAnnotationArguments: Boolean
    var annotationFilter: nt0
    var parameterNameRenderer: wj7
    var startFromName: Boolean
    var renderTypeAliases: Boolean
    var receiverAfterName: Boolean
    val isVerbose: Boolean
    val modifierFilter: yk
    val isVisibilityEnabled: Boolean
    var excludedAnnotations: Set<i32>
    var excludedTypes: Set<t93>
    var enhancedTypes: Boolean
    var typeRenderer: fh6

    /**
     * The default getters read modifierFilter, not the includeAnnotationArguments flags declared
     * above, so setting those flags leaves these values unchanged unless an implementation
     * overrides them.
     */
    val includesAnnotationArguments: Boolean
        get() = modifierFilter.includeAnnotationArguments

    val includesEmptyAnnotationArguments: Boolean
        get() = modifierFilter.includeEmptyAnnotationArguments
}
