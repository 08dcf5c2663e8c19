/*
 * Defines a fixed set of button styles, each bundling background, content and optional border
 * colours for the enabled and disabled states. Callers read the colours straight from an entry's
 * fields, and loadingColor derives a loading indicator colour from those same fields.
 */
package unnamed

/**
 * Border colours default to null. Only QUATERNARY and the three feedback entries set them, so the
 * other four entries have no border.
 */
enum class ButtonVariant(
    val disabledBackgroundColor: Color2,
    val disabledContentColor: Color2,
    val backgroundColor: Color2,
    val contentColor: Color2,
    val borderColor: Color2? = null,
    val disabledBorderColor: Color2? = null
) {
    /**
     * PRIMARY, SECONDARY and TERTIARY differ only in backgroundColor. They share the
     * disabledSurface fill and mutedContent content when disabled.
     */
    PRIMARY(
        disabledBackgroundColor = ThemeColors.disabledSurface,
        disabledContentColor = ThemeColors.mutedContent,
        backgroundColor = ThemeColors.primary,
        contentColor = Color2.Contrast
    ),
    SECONDARY(
        disabledBackgroundColor = ThemeColors.disabledSurface,
        disabledContentColor = ThemeColors.mutedContent,
        backgroundColor = ThemeColors.secondary,
        contentColor = Color2.Contrast
    ),
    TERTIARY(
        disabledBackgroundColor = ThemeColors.disabledSurface,
        disabledContentColor = ThemeColors.mutedContent,
        backgroundColor = ThemeColors.tertiary,
        contentColor = Color2.Contrast
    ),
    /**
     * Has a transparent fill with a visible border, which switches from mutedContent to
     * neutralBorder when disabled.
     */
    QUATERNARY(
        disabledBackgroundColor = Color2.Transparent,
        disabledContentColor = ThemeColors.mutedContent,
        backgroundColor = Color2.Transparent,
        contentColor = ThemeColors.textPrimary,
        borderColor = ThemeColors.mutedContent,
        disabledBorderColor = ThemeColors.neutralBorder
    ),
    /**
     * Like QUATERNARY but with no border at all, so only the content colour marks the button.
     */
    GHOST(
        disabledBackgroundColor = Color2.Transparent,
        disabledContentColor = ThemeColors.mutedContent,
        backgroundColor = Color2.Transparent,
        contentColor = ThemeColors.textPrimary
    ),
    /**
     * Each feedback entry uses identical enabled and disabled colours, so disabling it does not
     * change how it looks.
     */
    POSITIVE_FEEDBACK(
        disabledBackgroundColor = ThemeColors.positive,
        disabledContentColor = ThemeColors.primary,
        backgroundColor = ThemeColors.positive,
        contentColor = ThemeColors.primary,
        borderColor = ThemeColors.positiveBorder,
        disabledBorderColor = ThemeColors.positiveBorder
    ),
    NEGATIVE_FEEDBACK(
        disabledBackgroundColor = ThemeColors.negative,
        disabledContentColor = ThemeColors.primary,
        backgroundColor = ThemeColors.negative,
        contentColor = ThemeColors.primary,
        borderColor = ThemeColors.negativeBorder,
        disabledBorderColor = ThemeColors.negativeBorder
    ),
    NEUTRAL_FEEDBACK(
        disabledBackgroundColor = ThemeColors.disabledSurface,
        disabledContentColor = ThemeColors.primary,
        backgroundColor = ThemeColors.disabledSurface,
        contentColor = ThemeColors.primary,
        borderColor = ThemeColors.neutralBorder,
        disabledBorderColor = ThemeColors.neutralBorder
    );

    /**
     * The two transparent variants use disabledContentColor (mutedContent) instead of textPrimary.
     * Every other entry uses contentColor, so PRIMARY, for example, gives Color2.Contrast.
     */
    val loadingColor: Color2
        get() = when (this) {
            QUATERNARY, GHOST -> disabledContentColor
            else -> contentColor
        }
}
