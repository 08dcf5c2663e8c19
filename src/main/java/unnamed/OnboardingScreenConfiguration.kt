/*
 * Holds the spacings, sizes and text metrics for the onboarding layout in a single value. Because
 * it is a data class, copy can change single entries and equality compares every field.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Six values have no default and must always be supplied. Because they sit between defaulted ones,
 * callers in practice pass them by name.
 */
internal data class OnboardingScreenConfiguration(
    val spaceBetweenLogoAndTop: Dp = 25.dp,
    val bottomPadding: Dp,
    val topPadding: Dp = 12.dp,
    val topPaddingClose: Dp = 25.dp,
    val closePadding: Dp = 4.dp,
    val buttonHorizontalPadding: Dp = 16.dp,
    val spacerBetweenPagerAndButton: Dp = 12.dp,
    val buttonHeight: Dp = 40.dp,
    val spacerBetweenButtons: Dp = 16.dp,
    val spacerBetweenPagerAndIllustration: Dp = 24.dp,
    val spacerBetweenLogoAndIllustrationInitial: Dp = 0.dp,
    val spacerBetweenLogoAndIllustration: Dp,
    val spacerBetweenPagerAndTitle: Dp,
    val logoHeight: Dp,
    val illustrationWidth: Dp,
    val illustrationHeight: Dp,
    val titleLineHeight: TextUnit = 24.sp,
    val contentHorizontalPadding: Dp = 16.dp,
    val spacerBetweenTitleAndContent: Dp = 8.dp,
    val titleSize: TextUnit = 20.sp,
    val textLineHeight: TextUnit = 20.sp,
    val textSize: TextUnit = 14.sp,
    val spacerBetweenTexts: Dp = 8.dp,
    val boxHeight: Dp = 36.dp,
    val rowPadding: Dp = 8.dp,
)
