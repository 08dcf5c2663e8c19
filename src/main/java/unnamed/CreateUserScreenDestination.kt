package unnamed

import androidx.compose.runtime.Composable

object CreateUserScreenDestination : NavDestination {
    override val baseRoute = "create_user_screen"

    /**
     * The route is just the base route, because this screen takes no arguments.
     */
    override val route = baseRoute

    @Composable
    override fun NavDestinationScope<Unit>.Content() {
        val dependencies = buildDependencies()
        // This cast throws ClassCastException unless buildDependencies returns a
        // DependenciesContainerImpl.
        CreateUserScreen(
            navController = navController,
            socialLoginHandler = (dependencies as DependenciesContainerImpl)
                .require(SocialLoginHandler::class, false) as SocialLoginHandler
        )
    }
}
