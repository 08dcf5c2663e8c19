/*
 * Defines a navigation destination whose route carries three path arguments: a notifications
 * category and two booleans. createRoute serializes them in the template's segment order, and
 * fromBundle or fromSavedStateHandle read them back under the same keys, throwing when any is
 * missing. Content then shows the screen with the navigator and a window size class.
 */
package unnamed

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navigation.require

object NotificationsConfigurationProductScreenDestination : BottomSheetDestination<NotificationsConfigurationProductArgs> {
    const val ROUTE_NAME = "notifications_configuration_product_screen"

    private val notificationsCategoryArg = "notificationsCategory"
    private val webNotificationArg = "webNotification"
    private val emailNotificationArg = "emailNotification"

    /**
     * Expands to the route name followed by three brace placeholders, and each placeholder must
     * match a key declared in arguments.
     */
    override val route = "$ROUTE_NAME/{$notificationsCategoryArg}/{$webNotificationArg}/{$emailNotificationArg}"

    override val name = ROUTE_NAME
    /**
     * This is a getter, so the list is rebuilt on every access; each type here must be the one
     * createRoute serializes with, so that parsing round-trips.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument(notificationsCategoryArg) {type = appVariantNavType},
        navArgument(webNotificationArg) {type = NavTypes.BoolNavType},
        navArgument(emailNotificationArg) {type = NavTypes.BoolNavType}
    )

    /**
     * Joins the serialized values with slashes in the same order as the route template, so
     * swapping two lines here would hand webNotification's value to emailNotification.
     */
    fun createRoute(
        notificationsCategory: AppVariant,
        webNotification: Boolean,
        emailNotification: Boolean
    ) = Routes.create(
        "$name/"+
        "${appVariantNavType.serializeAsValue(notificationsCategory)}/"+
        "${NavTypes.BoolNavType.serializeAsValue(webNotification)}/"+
        "${NavTypes.BoolNavType.serializeAsValue(emailNotification)}"
    )

    /**
     * Overload that unpacks an args object in template order.
     */
    fun createRoute(navArgs: NotificationsConfigurationProductArgs) =
        createRoute(navArgs.notificationsCategory, navArgs.webNotification, navArgs.emailNotification)

    /**
     * A null argument throws instead of defaulting, so a route not built by createRoute fails here
     * when the route is parsed.
     */
    override fun fromBundle(bundle: Bundle?): NotificationsConfigurationProductArgs {
        val notificationsCategory = appVariantNavType[bundle, notificationsCategoryArg]?: throw RuntimeException("'notificationsCategory' argument is mandatory, but was not present!")
        val webNotification = NavTypes.BoolNavType[bundle, webNotificationArg]?: throw RuntimeException("'webNotification' argument is mandatory, but was not present!")
        val emailNotification = NavTypes.BoolNavType[bundle, emailNotificationArg]?: throw RuntimeException("'emailNotification' argument is mandatory, but was not present!")
        return NotificationsConfigurationProductArgs(notificationsCategory, webNotification, emailNotification)
    }

    /**
     * Same key lookups and failures as fromBundle, reading from a SavedStateHandle instead of a
     * Bundle.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NotificationsConfigurationProductArgs {
        val notificationsCategory = appVariantNavType[savedStateHandle, notificationsCategoryArg]?: throw RuntimeException("'notificationsCategory' argument is mandatory, but was not present!")
        val webNotification = NavTypes.BoolNavType[savedStateHandle, webNotificationArg]?: throw RuntimeException("'webNotification' argument is mandatory, but was not present!")
        val emailNotification = NavTypes.BoolNavType[savedStateHandle, emailNotificationArg]?: throw RuntimeException("'emailNotification' argument is mandatory, but was not present!")
        return NotificationsConfigurationProductArgs(notificationsCategory, webNotification, emailNotification)
    }

    @Composable
    override fun DestinationScope<NotificationsConfigurationProductArgs>.Content() {
        // The window size class comes from the destination's dependency container
        NotificationsConfigurationProductScreen(
            navigator = navigator(),
            windowSizeClass = buildDependencies().require()
        )
    }
}
