package unnamed

import androidx.compose.runtime.Composable

/**
 * Defaults for the top app bar. Every color default is resolved from DialogTokens. The scrolled
 * container color is derived from whichever containerColor is passed, so overriding containerColor
 * also changes the scrolled default unless scrolledContainerColor is given too.
 */
object TopAppBarDefaults {
    /**
     * Creates a [TopAppBarColors] that represents the default colors used in a [TopAppBar].
     *
     * @param containerColor the color used for the top app bar's container
     * @param scrolledContainerColor the color used for the top app bar's container when the content
     *   is scrolled
     * @param titleContentColor the color used for the title content
     * @param navigationIconContentColor the color used for the navigation icon content
     * @param actionIconContentColor the color used for the actions content
     */
    @Composable
    fun smallTopAppBarColors(
        containerColor: Color = ColorTokens.resolve(DialogTokens.containerColor),
        scrolledContainerColor: Color =
            ColorTokens.applyTonalElevation(AppTheme.colorScheme, containerColor, DialogTokens.tonalColor),
        navigationIconContentColor: Color =
            ColorTokens.resolve(DialogTokens.contentColor),
        titleContentColor: Color = ColorTokens.resolve(DialogTokens.textColor),
        actionIconContentColor: Color =
            ColorTokens.resolve(DialogTokens.subtextColor)
    ): TopAppBarColors =
        TopAppBarColors(
            containerColor = containerColor,
            scrolledContainerColor = scrolledContainerColor,
            navigationIconContentColor = navigationIconContentColor,
            titleContentColor = titleContentColor,
            actionIconContentColor = actionIconContentColor
        )

    /**
     * Creates a pinned [TopAppBarScrollBehavior].
     *
     * @param state a custom [TopAppBarState]
     * @param canScroll a callback used to determine whether scroll events are to be handled by this
     *   [TopAppBarScrollBehavior]
     */
    @Composable
    fun pinnedScrollBehavior(
        state: TopAppBarState = rememberTopAppBarState(),
        canScroll: () -> Boolean = { true }
    ): TopAppBarScrollBehavior = PinnedScrollBehavior(state = state, canScroll = canScroll)

    /**
     * The default insets of a [TopAppBar]: the system bars insets, limited to the top and
     * horizontal sides.
     */
    val windowInsets: WindowInsets
        @Composable
        get() =
            WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
}
