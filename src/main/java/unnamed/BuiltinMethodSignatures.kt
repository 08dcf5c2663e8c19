/*
 * Maps functions to builtin member names by looking up their JVM signature in the shared
 * signatureToName table.
 */
package unnamed

object BuiltinMethodSignatures : BuiltinSignatureTables() {
    /**
     * True only for a builtin function for which firstOverridden returns non-null with this
     * predicate.
     */
    fun isSpecialBuiltin(functionDescriptor: FunctionSymbol): Boolean =
        BuiltinsChecks.isBuiltin(functionDescriptor) &&
            OverrideSearch.firstOverridden(functionDescriptor) {
                // Looks up the signature of the checked function itself, not of the overridden one.
                BuiltinSignatureTables.signatureToName.containsKey(JvmSignatures.signatureOf(functionDescriptor))
            } != null

    /**
     * Returns null both when no signature can be computed and when the table has no entry for it.
     */
    fun getOverriddenBuiltin(functionDescriptor: FunctionSymbol): MemberName? =
        BuiltinSignatureTables.signatureToName[JvmSignatures.signatureOf(functionDescriptor) ?: return null]

    /**
     * Name and signature must both match, so a removeAt with any other signature gives false.
     */
    fun FunctionSymbol.isRemoveAt(): Boolean =
        this.name.asString() == "removeAt" && JvmSignatures.signatureOf(this) == BuiltinSignatureTables.removeAtEntry.signature
}
