package unnamed

/** The answer buttons' layouts, by the value of GameButtonsView's layout attribute. */
enum class LayoutType(val value: Int) {
    SMALL_THREE(0), THREE(1), FOUR(2), TUTORIAL(3)
}
