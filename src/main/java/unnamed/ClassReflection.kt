package unnamed

/**
 * Class reference used when Kotlin reflection is not available.
 */
class ClassReflection(
    override val jClass: Class<*>,
    private val moduleName: String
) : ClassContainer {

    /**
     * Equality and hash use only jClass; moduleName is ignored.
     */
    override fun equals(other: Any?) = other is ClassReflection && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
