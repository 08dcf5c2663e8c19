/*
 * Three focus states: focused, or unfocused and split by whether content is empty.
 */
package unnamed

enum class FocusState {
    Focused, UnfocusedEmpty, UnfocusedNotEmpty
}
