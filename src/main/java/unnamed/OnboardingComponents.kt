/*
 * Holds the onboarding screens' shared pieces. These are the bold centred white title, a yellow
 * warning line appended to styled text, the window size in dp, and the layout metrics picked for
 * tablet and landscape.
 */
package unnamed

import android.app.Activity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A page's bold white title. */
@Composable
fun OnboardingTitle(text: String, fontSize: TextUnit, lineHeight: TextUnit) {
    Text(text = text, color = Color.White, fontSize = fontSize, lineHeight = lineHeight, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
}

/**
 * Lets a string render itself as an onboarding title.
 */
@Composable
fun String.brandTitle(fontSize: TextUnit, lineHeight: TextUnit) = OnboardingTitle(this, fontSize, lineHeight)

/** Appends [text] on a line of its own, as a warning under the page's text. */
fun AnnotatedString.Builder.WarningText(text: String) {
    // The line break comes first, so on an empty builder the text starts with a blank line.
    append("\n")
    withStyle(SpanStyle(color = Color.Yellow)) { append(text) }
}

/** The window's size in dp, read again when the configuration changes. */
@Composable
fun rememberWindowWidth(activity: Activity): DpSize {
    val configuration = LocalConfiguration.current
    // Keyed on the configuration, so a rotation or resize computes the size again.
    return remember(configuration) { DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp) }
}

/** Larger metrics on tablets; a shorter illustration in landscape. */
internal fun onboardingScreenConfiguration(isTablet: Boolean, isLandscape: Boolean) = OnboardingScreenConfiguration(
    bottomPadding = if (isTablet) 48.dp else 24.dp,
    spacerBetweenLogoAndIllustration = if (isLandscape) 8.dp else 24.dp,
    spacerBetweenPagerAndTitle = if (isTablet) 24.dp else 16.dp,
    logoHeight = if (isTablet) 48.dp else 32.dp,
    illustrationWidth = if (isTablet) 400.dp else 280.dp,
    illustrationHeight = if (isLandscape) 120.dp else 200.dp,
)

/**
 * Rebuilt only when either flag changes; isWide stands for a tablet and isCompact for landscape.
 */
@Composable
internal fun rememberOnboardingConfiguration(isWide: Boolean, isCompact: Boolean) =
    remember(isWide, isCompact) { onboardingScreenConfiguration(isTablet = isWide, isLandscape = isCompact) }
