/*
 * Describes a class declaration: its kind, constructors, visibility, and whether it is a data
 * class or a companion.
 */
package unnamed

interface ClassDescriptorView : DeclarationView {
    val kind: ClassKind
    val constructors: Collection<ConstructorView>
    val visibility: Visibility

    fun isData(): Boolean
    fun isCompanion(): Boolean
}
