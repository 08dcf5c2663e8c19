/*
 * Builds text results whose span records the offset mapping plus original and transformed lengths.
 */
package unnamed

/**
 * Zero-length span with identity mapping.
 */
val EmptyRange: TextRange = TextRangeSpan(TextRange.identity(), 0, 0)

fun TextMeasurer.annotatedWithRange(text: TextInput): AnnotatedTextResult {
    val annVersion = this.transform(text)
    return AnnotatedTextResult(
        annVersion.text,
        TextRangeSpan(
            annVersion.offsetMapping,
            text.length,
            annVersion.text.length
        )
    )
}
