/*
 * Builds a bottom sheet navigator whose modal sheet starts hidden and animates with the given
 * spec.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberBottomSheetNavigator(
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec
): BottomSheetNavigator {
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        animationSpec
    )
    // With no keys, remember keeps the navigator from first composition.
    return remember { BottomSheetNavigator(sheetState) }
}
