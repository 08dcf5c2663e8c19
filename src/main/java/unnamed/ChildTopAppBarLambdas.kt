/*
 * Shared composable lambdas for a top app bar: an actions slot that draws nothing, and a
 * back-arrow navigation icon with no content description.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

object ChildTopAppBarLambdas {

    val actionsLambda: @Composable (RowScope.() -> Unit) = {}

    val iconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
