package unnamed

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

/*
 * The account screens' navigation, in the form compose-destinations' code generation gives
 * (written here because its KSP step does not run in this build): the graphs CcidActivity hosts and
 * the destinations the screens navigate to. The names the destination files use for the library's
 * types stand for those types.
 */
typealias DestinationsNavigator = com.ramcosta.composedestinations.navigation.DestinationsNavigator
typealias AppNavigator = DestinationsNavigator
typealias ScreenDestination = DirectionDestinationSpec
typealias NavDestination = DirectionDestinationSpec
typealias BackStackEntry<T> = DestinationScope<T>
typealias NavDestinationScope<T> = DestinationScope<T>

val <T> DestinationScope<T>.navigator get() = destinationsNavigator

private class Graph(override val route: String, override val startRoute: Route, destinations: List<DestinationSpec<*>>) : NavGraphSpec {
    override val destinationsByRoute = destinations.associateBy { it.route }
    override val nestedNavGraphs = emptyList<NavGraphSpec>()
}

object NavGraphs {
    val login: NavGraphSpec = Graph(
        "login", LoginScreenDestination,
        listOf(LoginScreenDestination, LoginWithEmailDestination, CreateUserScreenDestination, RecoverPasswordScreenDestination),
    )
    val account: NavGraphSpec = Graph("account", AccountScreenDestination, listOf(
        AccountScreenDestination, NotificationsScreenDestination, ConfigNotificationsDestination,
        DeleteAccountDestination, PendencyScreenDestination, SecurityVerificationScreenDestination, VerificationDestination,
        NotificationsConfigurationProductScreenDestination,
        EditProfileDestination, CountryListScreenDestination, CityListScreenDestination, LanguageListScreenDestination,
        PrivacyDestination,
        FriendsDestination, DeleteFriendshipDialogDestination, MyDevicesDestination, DeleteSessionDialogDestination, DeleteAllSessionsDialogDestination,
        DefineEmailAndPasswordDialogDestination, CreatePasswordDialogDestination,
    ))
    val root: NavGraphSpec = object : NavGraphSpec {
        override val route = "root"
        override val startRoute = login
        override val destinationsByRoute = emptyMap<String, DestinationSpec<*>>()
        override val nestedNavGraphs = listOf(login, account)
    }
}

/** The graphs whose screens get CcidActivity's dependencies (the social log-in handler, finish, ...). */
val SocialLoginScreenDestination get() = NavGraphs.login
val FinishScreenDestination get() = NavGraphs.login
val AppInfoScreenDestination get() = NavGraphs.root
val WindowSizeScreenDestination get() = NavGraphs.account

/** Destinations CcidActivity composes itself (manualComposableCallsBuilder), with its callbacks. */
abstract class ActivityComposedDestination(override val route: String) : DirectionDestinationSpec {
    override val baseRoute get() = route

    @Composable
    override fun DestinationScope<Unit>.Content() = Unit
}

object LoginScreenDestination : ActivityComposedDestination("login_screen")
object LoginWithEmailDestination : ActivityComposedDestination("login_with_email_screen")
object AccountScreenDestination : ActivityComposedDestination("account_screen")


/** The notification settings, opened from the my-account menu. */
object ConfigNotificationsDestination : NavDestination {
    override val route = "notifications_configuration_screen"
    override val baseRoute = route

    @Composable
    override fun NavDestinationScope<Unit>.Content() = NotificationsConfigurationScreen(navigator = navigator)
}
