/*
 * Pairs an AnnotatedString with the OffsetMapping that goes with it.
 */
package unnamed

data class TransformedText(
    val text: AnnotatedString,
    val offsetMapping: OffsetMapping
)
