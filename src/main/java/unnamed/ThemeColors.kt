package unnamed

import androidx.compose.ui.graphics.Color

/** Accent for highlighted words and selected cards. */
val HighlightColor = Color(0xFFE53935)

/** Text that stands beside the main text, readable on the dark screens. */
val SecondaryTextColor = Color(0xFFB0B0B0)
