/*
 * Gives a composition-wide Boolean that reads false wherever no provider sets it.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

val flag =
    staticCompositionLocalOf {
        false
    }
