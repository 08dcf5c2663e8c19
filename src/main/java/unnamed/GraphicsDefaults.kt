package unnamed

/** Block that leaves the receiver unchanged. */
val EMPTY_DRAW_ACTION: androidx.compose.ui.graphics.c.() -> Unit = {}

/** Built with every argument of [IntBounds.pack] left at its default. */
val ZERO_INSETS: Long = IntBounds.pack()
