/*
 * Declares a selection controller: a map from Long keys to Selection and a current position. It
 * also has calls to add or replace selectables, to select or deselect positions, and to start,
 * update, drag or reset a selection.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates

interface TextSelectionController {

    val selectables: Map<Long, Selection>

    val currentPosition: Long

    fun select(position: Long)

    fun deselect(position: Long)

    fun startSelection(layoutCoordinates: LayoutCoordinates, startPosition: Long, adjustment: SelectionAdjustment)

    fun replaceSelectable(selectable: Selectable): Selectable?

    fun dragHandle(position: Long)

    fun updateSelection(layoutCoordinates: LayoutCoordinates, newPosition: Long, previousPosition: Long, isStartHandle: Boolean, adjustment: SelectionAdjustment): Boolean

    fun addSelectable(selectable: Selectable)

    fun reset()
}
