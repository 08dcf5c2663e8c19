package unnamed

/**
 * A third state lets a toggle be neither on nor off.
 */
enum class ToggleState {
    /** The state of the toggle will be on */
    On,

    /** The state of the toggle will be off  */
    Off,

    /** The state of the toggle will be indeterminate  */
    Indeterminate
}
