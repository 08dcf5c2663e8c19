package unnamed

/**
 * Reading direction of text, with exactly two values.
 */
enum class TextDirection {

    /** Left-to-right text. */
    Ltr,

    /** Right-to-left text. */
    Rtl
}
