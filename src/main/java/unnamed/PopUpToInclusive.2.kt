package unnamed

import androidx.navigation.PopUpToBuilder

/**
 * inclusive = true pops the popUpTo target itself, not only the entries above it.
 */
internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
