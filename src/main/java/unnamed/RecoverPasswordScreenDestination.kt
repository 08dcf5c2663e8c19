/*
 * Destination for the recover-password screen; its route equals its base route, and Content passes
 * the entry's navigator to the screen.
 */
package unnamed

import androidx.compose.runtime.Composable

object RecoverPasswordScreenDestination : ScreenDestination {
    override val baseRoute: String = "recover_password_screen"
    override val route: String = baseRoute

    @Composable
    override fun BackStackEntry<Unit>.Content() {
        RecoverPasswordScreen(navigator)
    }
}
