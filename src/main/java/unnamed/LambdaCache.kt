/*
 * Holds one shared composable lambda that takes an hv5 and draws nothing.
 */
package unnamed

import androidx.compose.runtime.Composable

object LambdaCache {
    val contentLambda: @Composable (hv5) -> Unit = { }
}
