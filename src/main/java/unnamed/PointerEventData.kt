/*
 * Groups an uptime, a list of PointerData and a MotionEvent into one value.
 */
package unnamed

import android.view.MotionEvent

class PointerEventData(
    val uptime: Long,
    val pointers: List<PointerData>,
    val motionEvent: MotionEvent
)
