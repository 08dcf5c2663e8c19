/*
 * Declares lookups of class references by qualified name or by class identifier, and of the class
 * names in a package, each able to return null.
 */
package unnamed

interface ClassDataFinder {
    fun findKotlinClass(fqName: QualifiedName, includeCompiled: Boolean): KotlinClassRef?

    fun findClass(request: Request): JavaClassRef?

    fun getPackageClassNames(packageFqName: QualifiedName): Set<String>?

    data class Request(
        val classId: ClassIdentifier,
        val previouslyFoundClassFileContent: ByteArray? = null,
        val outerClass: JavaClassRef? = null
    )
}
