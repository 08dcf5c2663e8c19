package unnamed

import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.popUpTo

/**
 * Pops the whole back stack (the root graph, inclusive) before the navigation, so Back cannot
 * return to the screens left: the recover screen for RecoverEventCollector, the deletion flow for
 * PendencyScreen.
 */
object NavigateWithPopUp : (NavOptionsBuilder) -> Unit {
	override fun invoke(builder: NavOptionsBuilder) {
		builder.popUpTo(NavGraphs.root, PopUpToInclusive)
	}
}
