/*
 * Wraps Material's ModalBottomSheetLayout so that a BottomSheetNavigator supplies the sheet
 * content and sheet state, which decide what the sheet shows and whether it is shown. Every
 * styling parameter is passed through unchanged, with the library's defaults.
 */
package unnamed

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * The opt-in is required because the wrapped bottom sheet API is marked experimental. The default
 * content color follows the chosen background color, so changing only the background also changes
 * the content color.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit
) = ModalBottomSheetLayout(
    sheetContent = bottomSheetNavigator.sheetContent,
    modifier = modifier,
    sheetState = bottomSheetNavigator.sheetState,
    sheetShape = sheetShape,
    sheetElevation = sheetElevation,
    sheetBackgroundColor = sheetBackgroundColor,
    sheetContentColor = sheetContentColor,
    scrimColor = scrimColor,
    content = content
)
