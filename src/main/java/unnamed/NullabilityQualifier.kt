package unnamed

/**
 * Reordering these entries changes their ordinals and compareTo results.
 */
public enum class NullabilityQualifier {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL
}
