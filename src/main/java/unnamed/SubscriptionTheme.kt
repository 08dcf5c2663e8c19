/*
 * Supplies the subscription screens' Compose theme and building blocks. SubscriptionTheme picks a
 * Material palette and a matching LocalColors set from one darkTheme flag, then provides that set
 * through LocalSubscriptionColors. The icon row reads LocalColors.current, while the overflow
 * button takes its colour as an argument. AppRoutes holds the navigation routes of the manage and
 * options screens.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Fully opaque, since the leading FF is the alpha byte.
 */
val SurfaceDarkGreyOld = Color(0xFF9E9E9E)

/**
 * Used when darkTheme is false. It is also the value LocalSubscriptionColors gives outside any
 * SubscriptionTheme.
 */
private val lightSubscriptionColors = LocalColors(
    Background = Color.White, Static = Color(0xFF212121), PopupBackground = Color.White,
    StrokePro = Color(0xFF2E7D32), Title = Color(0xFF212121), Subtitle = Color(0xFF616161),
    ItemText = Color(0xFF212121), DialogSubtitle = Color(0xFF616161), Overflow = Color(0xFF616161)
)

/**
 * Dark counterpart of the light set, with the same fields.
 */
private val darkSubscriptionColors = LocalColors(
    Background = Color(0xFF121212), Static = Color.White, PopupBackground = Color(0xFF1E1E1E),
    StrokePro = Color(0xFF81C784), Title = Color.White, Subtitle = Color(0xFFBDBDBD),
    ItemText = Color.White, DialogSubtitle = Color(0xFFBDBDBD), Overflow = Color(0xFFBDBDBD)
)

/**
 * A static local: providing a new value recomposes the whole content below it, not only the
 * readers.
 */
val LocalSubscriptionColors = staticCompositionLocalOf { lightSubscriptionColors }

/** The subscription screens' colours, light or dark. */
@Composable
fun SubscriptionTheme(darkTheme: Boolean, content: @Composable () -> Unit) =
    MaterialTheme(colors = if (darkTheme) darkColors() else lightColors()) {
        // Provided inside MaterialTheme, so the content sees both palettes chosen from the same
        // flag.
        CompositionLocalProvider(
            LocalSubscriptionColors provides if (darkTheme) darkSubscriptionColors else lightSubscriptionColors,
            content = content
        )
    }

/**
 * label is the string resource shown under the plan's id.
 */
enum class SubscriptionStatus(val label: Int) {
    ACTIVE(R.string.subscription_active),
    CANCEL(R.string.subscription_cancelled)
}

@Composable
fun OverflowMenuButton(color: Color, onClick: () -> Unit) = IconButton(onClick = onClick) {
    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.subscription_options), tint = color)
}

/** The plan's icon with its id and whether it renews. */
@Composable
fun SubscriptionIcon(iconRes: Int, status: SubscriptionStatus, subscriptionId: String, backAction: () -> Unit) =
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // The null description keeps the decorative icon out of accessibility services.
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(32.dp))
        Column {
            Text(subscriptionId, color = LocalColors.current.Title)
            Text(stringResource(status.label), color = LocalColors.current.Subtitle)
        }
    }

object AppRoutes {
    object Subscription {
        object Manage {
            const val route = "subscription/manage"
        }

        object Options {
            /**
             * Pattern with placeholders for the navigation graph; createRoute fills them in, so
             * createRoute("gold", true) gives
             * subscription/options?subscriptionId=gold&canHandleUpgrade=true.
             */
            const val route = "subscription/options?subscriptionId={subscriptionId}&canHandleUpgrade={canHandleUpgrade}"
            fun createRoute(subscriptionId: String, canHandleUpgrade: Boolean) =
                "subscription/options?subscriptionId=$subscriptionId&canHandleUpgrade=$canHandleUpgrade"
        }
    }
}
