/*
 * Bundles the screen's named colors into one value, with a default description color, readable
 * from inside composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class LocalColors(
    val Background: Color,
    val Static: Color,
    val PopupBackground: Color,
    val StrokePro: Color,
    val Title: Color,
    val Subtitle: Color,
    val GooglePlayDescription: Color = SurfaceDarkGreyOld,
    val ItemText: Color,
    val DialogSubtitle: Color,
    val Overflow: Color
) {
    companion object {
        val current: LocalColors
            /**
             * Delegates to LocalSubscriptionColors.current, so it can only be read from composable
             * code.
             */
            @Composable get() = LocalSubscriptionColors.current
    }
}
