/*
 * Records a source position; the line, offset and length may each be null when unknown.
 */
package unnamed

class SourceLocation(
    val lineNumber: Int?,
    val offset: Int?,
    val length: Int?
)
