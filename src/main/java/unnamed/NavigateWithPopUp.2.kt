package unnamed

import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.popUpTo

/**
 * Pops up to HomeDestination, removing it as well, before the navigation.
 */
internal object NavigateWithPopUp : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(HomeDestination, PopUpToInclusive)
    }
}
