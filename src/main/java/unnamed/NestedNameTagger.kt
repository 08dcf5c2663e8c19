/*
 * Produces element names for nt8<String> as qualified names. The descriptor's name at an index is
 * joined to W(), or to an empty string when W() is null, through the subclass's joinNames.
 */
package unnamed

abstract class NestedNameTagger : nt8<String>() {
    open fun elementName(
        descriptor: g28,
        index: Int
    ): String {
        return descriptor.e(index)
    }

    /**
     * This is final, so subclasses customise naming only through elementName and joinNames.
     */
    final override fun g28.X(index: Int): String {
        return qualifiedName(elementName(this, index))
    }

    fun qualifiedName(nestedName: String): String {
        return joinNames(W() ?: "", nestedName)
    }

    abstract fun joinNames(parentName: String, childName: String): String
}
