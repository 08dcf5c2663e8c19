/*
 * Enumerates answer states, each paired with a fixed integer code.
 */
package unnamed

enum class AnswerType(val value: Int) {
    NORMAL(0),
    RIGHT(1),
    WRONG(2),
    NEXT(3)
}
