package unnamed

/**
 * Display and interaction mode of a text input.
 */
enum class TextInputMode {
    /**
     * Declared first, so its ordinal is 0.
     */
    Default,

    UserInput,

    PreventUserInput
}
