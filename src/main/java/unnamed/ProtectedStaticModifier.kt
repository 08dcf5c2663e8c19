package unnamed

/**
 * Protected visibility for static members; normalizes to plain protected.
 */
object ProtectedStaticModifier : VisibilityBase("protected_static", true) {

    /**
     * Comparisons that use the normalized form treat this exactly like protected.
     */
    override val normalized: VisibilityBase
        get() = KnownVisibilities.Protected

    /**
     * The display text reads as protected, with the static detail kept inside a block comment.
     */
    override fun displayName(): String = "protected/*protected static*/"
}
