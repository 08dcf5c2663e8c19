/*
 * Declares conversions from class models to type strings and descriptors, name relocation,
 * choosing the most specific type, and loading a model into T.
 */
package unnamed

interface TypeNameMapper<T> {

    fun getTypeString(type: ClassModel): String

    fun getDescriptor(type: ClassModel): String

    fun writeClassName(className: TypeModel, type: ClassModel)

    fun getRelocatedName(className: TypeModel): TypeModel

    fun mostSpecific(types: Collection<TypeModel>): TypeModel

    fun load(type: ClassModel): T
}
