package unnamed

import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.popUpTo

// Removes the destination and everything above it from the back stack before navigating to it again
object NavigateToVerificationLambda : (NavOptionsBuilder) -> Unit {
    /**
     * PopUpToInclusiveLambda makes the pop remove the existing verification entry too.
     */
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(VerificationDestination, PopUpToInclusiveLambda)
    }
}
