package unnamed

/**
 * Inclusive, so the popUpTo target itself is removed as well.
 */
object PopUpToInclusive : (PopUpToConfig) -> Unit {
	override fun invoke(builder: PopUpToConfig) {
		builder.inclusive = true
	}
}
