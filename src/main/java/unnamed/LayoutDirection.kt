package unnamed

/**
 * Two-value enum naming left-to-right and right-to-left layout direction.
 */
enum class LayoutDirection {
    Ltr,
    Rtl
}
