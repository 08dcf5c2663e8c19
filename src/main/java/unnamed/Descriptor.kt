/*
 * Descriptor contract: its original, a substitution that yields a new descriptor, an optional
 * source element, and read-only type, index and flags.
 */
package unnamed

interface Descriptor : dh6, rr9 {
    fun getOriginal(): Descriptor

    override fun d(): Collection<Descriptor>

    fun substitute(substituter: ji0?, recalculateRequiredParameterSets: it5?, declaredToDescriptor: Int): Descriptor

    fun getSourceElement(): ji0?

    val declaredType: gr4
    val index: Int
    val isExternal: Boolean
    val isHidden: Boolean
    val isReadOnly: Boolean
}
