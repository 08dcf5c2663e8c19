/*
 * Enumerates two kinds of source: SOURCE and BINARY.
 */
package unnamed

enum class SourceType {
    SOURCE,
    BINARY
}
