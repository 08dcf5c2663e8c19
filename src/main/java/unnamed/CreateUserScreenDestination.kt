/*
 * Navigation destination for the create-user screen whose route is just its base route; its
 * content builds dependencies and hands the navigator and a required SocialLoginHandler to the
 * screen.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require

object CreateUserScreenDestination : NavDestination {
    override val baseRoute = "create_user_screen"

    override val route = baseRoute

    @Composable
    override fun NavDestinationScope<Unit>.Content() {
        val dependencies = buildDependencies()
        CreateUserScreen(
            navigator = destinationsNavigator,
            socialLoginHandler = dependencies.require<SocialLoginHandler>()
        )
    }
}
