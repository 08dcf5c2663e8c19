/*
 * Defines a dialog destination that carries a list position, a device name and a session type.
 * createRoute serializes these three values into path segments of the route, and argsFrom reads
 * them back from a Bundle or SavedStateHandle. Content hands the parsed arguments to
 * DeleteSessionDialog, together with the navigator and a back navigator for an Int result.
 */
package unnamed

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * All three route arguments are mandatory; a route missing any of them fails in argsFrom.
 */
object DeleteSessionDialogDestination : DestinationSpec<DeleteSessionDialogDestination.NavArgs> {

    override val baseRoute = "delete_session_dialog"

    /**
     * Placeholder names and order must match arguments and the segments built in createRoute.
     */
    override val route = "$baseRoute/{position}/{deviceName}/{type}"

    /**
     * Dialog.Default shows this destination as a dialog instead of a full screen.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    /**
     * Each entry's NavType must match the one argsFrom uses for that key, or parsing would not
     * read the stored value back.
     */
    override val arguments = listOf(
        navArgument("position") { type = IntNavType },
        navArgument("deviceName") { type = StringNavType },
        navArgument("type") { type = NavTypes.sessionType },
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // The Int result navigator lets the dialog send a value back to the screen that opened it.
        DeleteSessionDialog(
            navigator = navigator,
            resultRecipient = resultBackNavigator<Int>(),
            position = args.position,
            deviceName = args.deviceName,
            sessionType = args.type,
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        val position: Int = IntNavType.safeGet(bundle, "position")
            ?: throw RuntimeException("'position' argument is mandatory, but was not present!")
        val deviceName: String = StringNavType.safeGet(bundle, "deviceName")
            ?: throw RuntimeException("'deviceName' argument is mandatory, but was not present!")
        val sessionType: SessionType = NavTypes.sessionType.safeGet(bundle, "type")
            ?: throw RuntimeException("'type' argument is mandatory, but was not present!")
        return NavArgs(position, deviceName, sessionType)
    }

    /**
     * Every key in the handle is copied into a Bundle, so the Bundle overload does the parsing and
     * its missing-argument checks.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) =
        argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    /**
     * Delegating to createRoute means a NavArgs instance and three separate values build the same
     * route.
     */
    override fun invoke(navArgs: NavArgs) = createRoute(navArgs.position, navArgs.deviceName, navArgs.type)

    fun createRoute(position: Int, deviceName: String, type: SessionType): NavRoute {
        val positionSegment = IntNavType.serialize(position)
        val deviceNameSegment = StringNavType.serialize("deviceName", deviceName)
        val sessionTypeSegment = NavTypes.sessionType.serialize(type)
        // Segments are joined in the same order as the placeholders in route.
        return "$baseRoute/$positionSegment/$deviceNameSegment/$sessionTypeSegment".navRoute()
    }

    data class NavArgs(
        val position: Int,
        val deviceName: String,
        val type: SessionType,
    )
}
