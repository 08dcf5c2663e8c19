package unnamed

/**
 * Pops up to the recover screen, so Back cannot return there.
 */
object NavigateWithPopUp : (NavigateBuilder) -> Unit {
	override fun invoke(builder: NavigateBuilder) {
		builder.popUpTo(
			destination = RecoverPasswordScreenDestination,
			builder = PopUpToInclusive,
		)
	}
}
