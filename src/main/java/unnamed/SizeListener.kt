package unnamed

import androidx.compose.ui.Modifier

/** Interface for modifier elements that are notified about the size of a layout. */
internal interface SizeListener : Modifier.Element {
    /**
     * Receives the layout size packed into a single Long.
     */
    fun setSize(size: Long)
}
