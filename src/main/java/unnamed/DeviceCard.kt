/*
 * Renders one signed-in device as a flat, outlined card: an icon picked by device type, a
 * full-height vertical divider, then a column with the device name, an activity line, an optional
 * location line and, for devices other than the current one, a log-out link. Every value shown
 * comes from the parameters, and the log-out callback is the only way out of the card. The
 * callback is wrapped in a LogOutAction that is remembered per callback instance, so the click
 * handler is rebuilt only when a different callback is passed.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * lastActive is used only for non-current devices, and location and ipAddress may be null; either
 * one being null or empty hides the location line.
 */
@Composable
internal fun DeviceCard(
    deviceType: DeviceType,
    deviceName: String,
    isCurrentDevice: Boolean,
    lastActive: String,
    location: String?,
    ipAddress: String?,
    onLogOutDeviceClicked: () -> Unit
) {
    // Zero elevation with a 1.dp outline border gives a flat bordered card with no shadow.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(
            width = 1.dp,
            color = ThemeColors.outline
        ),
        elevation = 0.dp
    ) {
        // IntrinsicSize.Min caps the row at its tallest child's height, so the Divider's
        // fillMaxHeight stretches exactly to the card's content height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // region ================ Device icon ================
            Image(
                painter = when(deviceType) {
                    // As an expression, this when must be exhaustive, so any new DeviceType value
                    // needs its own icon branch here.
                    DeviceType.MOBILE -> painterResource(ContentSpacing.mobileIcon)
                    DeviceType.DESKTOP -> painterResource(ContentSpacing.desktopIcon)
                    DeviceType.UNKNOWN -> painterResource(ContentSpacing.unknownDeviceIcon)
                },
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // endregion
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = ThemeColors.outline
            )
            // The 16.dp padding on every side keeps the text clear of the divider and the card
            // border.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // region ================ Device name ================
                Text(
                    text = deviceName,
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = AppTypography.title().copy(color = ThemeColors.heading)
                )
                // endregion
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // region ================ Is current device ================
                    if(isCurrentDevice) {
                        // The current-device marker is composed only for the current device, so
                        // the 8.dp spacedBy gap appears only when the marker sits before the text.
                        Image(
                            painter = painterResource(ContentSpacing.currentDeviceIcon),
                            contentDescription = null
                        )
                    }
                    // endregion
                    // region ================ Last active ================
                    Text(
                        text = when {
                            // The current device always reads as active now and ignores
                            // lastActive.
                            isCurrentDevice -> StringResources.get(StringIds.activeNow)
                            else -> {
                                // Other devices pass lastActive through LastActiveFormatter and
                                // insert the result into the lastActiveFormat string.
                                StringResources.format(
                                    StringIds.lastActiveFormat,
                                    LastActiveFormatter.format(lastActive)
                                )
                            }
                        },
                        style = AppTypography.caption().copy(color = ThemeColors.text)
                    )
                    // endregion
                }
                // region ================ Device location ================
                if(location.isNullOrEmpty().not() && ipAddress.isNullOrEmpty().not()) {
                    // Shown only when both values are non-null and non-empty; for example, a
                    // location with a null ipAddress hides the whole line.
                    Text(
                        text = StringResources.format(
                            StringIds.locationFormat,
                            location,
                            ipAddress
                        ),
                        modifier = Modifier.padding(vertical = 4.dp),
                        style = AppTypography.caption().copy(color = ThemeColors.text)
                    )
                }
                // endregion
                // region ================ Log out device ================
                if(isCurrentDevice.not()) {
                    // The log-out link is offered only for other devices, so the current session
                    // cannot be logged out from its own card.
                    Text(
                        text = StringResources.get(StringIds.logOut),
                        modifier = Modifier.clickable(
                            onClick = remember(onLogOutDeviceClicked) { LogOutAction(onLogOutDeviceClicked) }
                        ),
                        style = AppTypography.caption().copy(color = ThemeColors.link),
                        textDecoration = TextDecoration.Underline,
                    )
                }
                // endregion
            }
        }
    }
}
