/*
 * Declares a navigation destination with a fixed route and no arguments that renders the
 * notifications screen with its navigator.
 */
package unnamed

import androidx.compose.runtime.Composable

object NotificationsScreenDestination : NavDestination {
    const val ROUTE_NAME = "notifications_screen"
    override val route = ROUTE_NAME
    override val baseRoute = ROUTE_NAME

    @Composable
    override fun NavDestinationScope<Unit>.Content() =
        NotificationsScreen(navigator = navigator)
}
