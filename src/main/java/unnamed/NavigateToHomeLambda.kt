package unnamed

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop the back stack up to [PopUpToDestination].
 */
internal object NavigateToHomeLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // popUpTo is not inclusive here, so the target entry stays and only the entries above it
        // are removed.
        builder.popUpTo(PopUpToDestination)
    }
}
