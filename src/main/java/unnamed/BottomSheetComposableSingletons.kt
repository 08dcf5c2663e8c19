package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Holds an empty bottom sheet content lambda.
 */
object BottomSheetComposableSingletons {
    /**
     * Emits nothing and ignores the back stack entry. One shared instance is reused.
     */
    val bottomSheetLambda: @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
    }
}
