/*
 * Holds a composable lambda that draws BottomSheetHandle for subscription bottom sheets.
 */
package unnamed

import androidx.compose.runtime.Composable

internal val subscriptionBottomSheetHandle: @Composable () -> Unit = {
    BottomSheetHandle()
}
